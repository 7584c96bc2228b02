/*
 * A read-only view of the parsed time response; data is a boxed Long, so it is null when that
 * field is absent.
 */
package os.sdk.usersource.usersourcesdk.params;

/**
 * The time server's answer: {"code": 0, "data": now in ms}.
 */
public class GetResourceUrlEntity {
    private int code;
    private Long data;

    public int getCode() {
        return code;
    }

    public Long getData() {
        return data;
    }
}
