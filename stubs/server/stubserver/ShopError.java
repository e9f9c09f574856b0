package stubserver;

/** A business failure: answered as {"code":code,"msg":msg,"data":null} with HTTP 200. */
public class ShopError extends RuntimeException {
    public final int code;

    public ShopError(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
