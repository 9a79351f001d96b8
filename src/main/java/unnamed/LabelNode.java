package unnamed;

record LabelNode(String label) implements ActionResult {}
