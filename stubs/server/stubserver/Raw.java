package stubserver;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.LinkedHashMap;
import java.util.Map;

/** A response written as is, without the {"code","msg","data"} envelope. */
public final class Raw {
    public final int status;
    public final String contentType;
    public final byte[] body;
    public final Map<String, String> headers = new LinkedHashMap<>();

    public Raw(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** A bare JSON body, e.g. common/oper/getSupportInfo. */
    public static Raw json(int status, Object bare) {
        try {
            return new Raw(status, "application/json;charset=UTF-8", Json.MAPPER.writeValueAsBytes(bare));
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }

    public Raw header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
