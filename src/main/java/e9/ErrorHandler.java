package e9;

public interface ErrorHandler {
    void onError(Throwable error);
}
