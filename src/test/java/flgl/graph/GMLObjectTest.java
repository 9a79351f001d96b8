/*
 * Checks GML in both directions: parsing GRAPH into nested GMLObject lists, reading typed values,
 * editing them and writing the tree back. It then checks that broken text is refused with the line
 * of the fault, and what Graph.read makes of such text. The round trip compares the edited tree's
 * output with output written from source text that carries the same edits, so both sides share the
 * writer's layout.
 */
package flgl.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.StringReader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** Reading and writing GML text, and reading a graph from it. */
class GMLObjectTest {
    /**
     * Holds a comment line, an entity-escaped label, a nested graphics list with an integer and a
     * real, and a real in exponent form, so each kind of token gets read.
     */
    private static final String GRAPH = """
            # a small graph
            graph [
              directed 1
              label "say &quot;hi&quot; & go"
              node [ id 1 graphics [ w 30 h 20.5 ] ]
              node [ id 2 ]
              edge [ source 1 target 2 graphics [ Line [ point [ x 5 y -1.5E2 ] ] ] ]
            ]
            """;

    @Test
    void gmlTextIsReadWrittenAndReadBackTheSame() throws IOException {
        GMLObject graph = GMLObject.parse(new StringReader(GRAPH)).getGMLSubObject("graph", GMLObject.LIST, false);
        assertEquals(1, graph.getValue("directed", GMLObject.INT));
        // The &quot; entities become quotes, while the lone & is kept as it is.
        assertEquals("say \"hi\" & go", graph.getValue("label", GMLObject.STRING));
        GMLObject first = graph.getGMLSubObject("node", GMLObject.LIST, false);
        // getNextGMLSubObject moves on to the next entry with the key last asked for, here the
        // second node; past it comes null.
        GMLObject second = graph.getNextGMLSubObject();
        assertEquals(2, second.getValue("id", GMLObject.INT));
        assertNull(graph.getNextGMLSubObject(), "two nodes");
        GMLObject graphics = first.getGMLSubObject("graphics", GMLObject.LIST, false);
        assertEquals(30.0, graphics.getValue("w", GMLObject.DOUBLE), "a whole number read as a real");
        // A whole number satisfies DOUBLE, but 20.5 asked for as INT gives null rather than a
        // rounded value.
        assertNull(graphics.getValue("h", GMLObject.INT), "a real is no integer");
        graphics.setValue("w", GMLObject.INT, 40);
        // The first node has no label yet; the expected text puts it after the node's graphics
        // list, at the end of the node.
        first.setValue("label", GMLObject.STRING, "A");

        StringBuilder written = new StringBuilder();
        // The expected text is the source with the same two edits made as text, parsed and
        // written, so the layout is the writer's on both sides.
        GMLObject.parse(new StringReader(GRAPH.replace("w 30", "w 40").replace("20.5 ] ]", "20.5 ] label \"A\" ]")))
                .write(written);
        StringBuilder edited = new StringBuilder();
        // parse returns an unnamed list holding the top-level entries, so the edited graph is
        // wrapped the same way before it is written.
        GMLObject root = new GMLObject("", GMLObject.LIST);
        root.addObjectToEnd(graph);
        root.write(edited);
        assertEquals(written.toString(), edited.toString());
        StringBuilder again = new StringBuilder();
        GMLObject.parse(new StringReader(edited.toString())).write(again);
        // Writing, reparsing and writing again gives the same text.
        assertEquals(edited.toString(), again.toString());
        // The real -1.5E2 is written back as -150.0.
        assertTrue(edited.toString().contains("y -150.0"), edited.toString());
    }

    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
        "graph [ node [ id 1 ]           | line 1: a list lacks its closing ]",
        "graph [ ]\\n]                    | line 2: ] without a list",
        "graph [ id ]                    | line 1: the key id lacks its value",
        "graph [\\n 7 1 ]                 | line 2: a key is expected, not 7",
        "graph [\\n\\n label \"open ]      | line 3: a string lacks its closing quote",
        "graph [ x 1.2.3 ]               | line 1: the value of x is no number, string or list: 1.2.3"
    })
    void brokenGmlIsRefusedWithItsLine(String text, String message) {
        // The CSV rows spell newlines as \n; they become real ones here so that the reported line
        // numbers count them.
        IOException e = assertThrows(IOException.class, () -> GMLObject.parse(new StringReader(text.replace("\\n", "\n"))));
        assertEquals("GML, " + message, e.getMessage());
    }

    @Test
    void aGraphWithNodesStopsAtNodeAndOneWithoutIsWrittenBack() throws IOException {
        Error stop = assertThrows(Error.class, () -> Graph.read(new StringReader(GRAPH), null));
        // Either error is accepted: once a class's static initializer has failed, later uses of
        // that class in the same JVM give NoClassDefFoundError instead.
        assertTrue(stop instanceof ExceptionInInitializerError || stop instanceof NoClassDefFoundError, stop.toString());
        assertThrows(IOException.class, () -> Graph.read(new StringReader("version 1"), null), "no graph list");

        StringBuilder out = new StringBuilder();
        Graph.read(new StringReader("graph [ directed 1 ]"), null).write(out);
        // Written form: one entry per line, a two-space indent, and the closing bracket on its own
        // line.
        assertEquals("graph [\n  directed 1\n]\n", out.toString());
    }
}
