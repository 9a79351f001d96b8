package unnamed;

public abstract interface StatusListener {

    public void onMessageWith(String text, LogLevel level);

    public void onMessage(String paramString);

}
