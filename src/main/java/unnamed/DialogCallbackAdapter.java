package unnamed;

/**Adapts a call back to notifications from the dialog.*/
class DialogCallbackAdapter implements WindowHandler {
  final ChoiceDialog owner;
  
  
  DialogCallbackAdapter(ChoiceDialog owner_) {
    owner = owner_;
  }

  
  @Override
  public void closeDialog() {
    owner.dialog.dispose();
  }

  
  @Override
  public void onDone() {
    owner.invokeSelected();
  }
}
