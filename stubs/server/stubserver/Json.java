package stubserver;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/** JSON helpers of the stub server: the one Jackson mapper, map literals and money amounts. */
public final class Json {
    public static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private Json() {
    }

    /** obj("a", 1, "b", "x") gives the ordered map {"a":1,"b":"x"}. */
    public static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    /** 129900 cents -> "1299.00" (the app reads amounts as strings). */
    public static String money(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    /** "1299" or "1299.50" -> cents. */
    public static long cents(String amount) {
        return new BigDecimal(amount.trim()).movePointRight(2).longValueExact();
    }
}
