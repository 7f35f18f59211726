package cn.selmetor.network;

/**
 * The result JClient hands to a JCallback: code 0 with the parsed data on success, or the error
 * code and message that JClient.failed fills in.
 */
public class JResponse<T> {

    private int code;
    private String errorMessage;
    private T data;

    public JResponse() {
    }

    public JResponse(T data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public T getData() {
        return data;
    }
}
