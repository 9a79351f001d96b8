package unnamed;

/**
 * What named values are worked out from: the sources whose names they give, and a fixed name.
 */
class RenderOptions {
    SourceItem mainSource;
    SourceItem baseSource;
    SourceItem querySource;
    SourceItem altSource;
    String fixedName;
}
