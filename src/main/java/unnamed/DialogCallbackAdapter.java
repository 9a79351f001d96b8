package unnamed;

/**Adapts a call back to notifications from the dialog.*/
class DialogCallbackAdapter implements CloseRegistry.Listener {
  final ChoiceDialog owner;
  
  
  DialogCallbackAdapter(ChoiceDialog owner_) {
    owner = owner_;
  }

  
  @Override
  public void onClose() {
    owner.dialog.dispose();
  }

  
  @Override
  public void onUpdate() {
    owner.invokeSelected();
  }
}
