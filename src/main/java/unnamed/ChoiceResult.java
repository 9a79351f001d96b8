package unnamed;

class ChoiceResult {

    MainCandidate selected;
    String mainClass;
}
