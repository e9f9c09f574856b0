package stubserver;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Json.obj;

/** The customer's delivery addresses (account/address/*), which order submit needs. */
final class AddressApi {
    private AddressApi() {
    }

    static void register(StubShopServer s) {
        s.api("GET", "account/address/list", AddressApi::list);
        s.api("GET", "account/address/get/{addressId}", req -> detail(req, mine(req, req.paramLong("addressId"))));
        s.api("POST", "account/address/add", req -> save(req, new Shop.Address()));
        s.api("POST", "account/address/update", req -> save(req, mine(req, req.json().path("addrId").asLong())));
        s.api("POST", "account/address/del/{addressId}", AddressApi::delete);
    }

    private static List<Shop.Address> addresses(Request req) {
        long custId = req.requireLogin().custId;
        return new ArrayList<>(req.shop().addresses.values().stream().filter(a -> a.custId == custId).toList());
    }

    private static Shop.Address mine(Request req, long addrId) {
        Shop.Address a = req.shop().addresses.get(addrId);
        if (a == null || a.custId != req.requireLogin().custId) {
            throw new ShopError(1013, "地址不存在");
        }
        return a;
    }

    /** AddressManagementBean{itemList:[{addrId, address, receiverName, receiverPhone, isDefault}]}, default first. */
    private static Object list(Request req) {
        List<Object> items = new ArrayList<>();
        List<Shop.Address> all = addresses(req);
        all.sort((x, y) -> y.isDefault - x.isDefault);
        for (Shop.Address a : all) {
            items.add(obj("addrId", a.addrId, "address", a.addrLine1 + a.addrLine2, "receiverName", a.receiverName,
                    "receiverPhone", a.receiverPhone, "isDefault", a.isDefault));
        }
        return obj("itemList", items);
    }

    /** AddAddressBean. */
    private static Object detail(Request req, Shop.Address a) {
        return obj("addrId", a.addrId, "addrLine1", a.addrLine1, "addrLine2", a.addrLine2, "postCode", a.postCode,
                "provinceCode", a.provinceCode, "cityCode", a.cityCode, "districtCode", a.districtCode,
                "isDefault", a.isDefault, "receiverName", a.receiverName, "receiverPhone", a.receiverPhone,
                "secondaryPhone", "", "label", a.label);
    }

    /** SaveAddressParameter{addrId, addrLine2, postCode, provinceCode, cityCode, districtCode, isDefault, receiverPhone, label, receiverName}. */
    private static Object save(Request req, Shop.Address a) {
        Shop.Customer c = req.requireLogin();
        JsonNode b = req.json();
        String name = b.path("receiverName").asText("").trim();
        String phone = b.path("receiverPhone").asText("").trim();
        String street = b.path("addrLine2").asText("").trim();
        Map<String, String> regions = req.shop().seed.regions;
        String province = regions.get(b.path("provinceCode").asText(""));
        String city = regions.get(b.path("cityCode").asText(""));
        String district = regions.get(b.path("districtCode").asText(""));
        if (name.isEmpty()) {
            throw new ShopError(1010, "请输入收货人姓名");
        }
        if (!phone.matches("1\\d{10}")) {
            throw new ShopError(1011, "请输入正确的手机号");
        }
        if (province == null || city == null || district == null) {
            throw new ShopError(1012, "请选择所在地区");
        }
        if (street.isEmpty()) {
            throw new ShopError(1014, "请输入详细地址");
        }
        List<Shop.Address> all = addresses(req);
        if (a.addrId == 0) {
            a.addrId = req.shop().nextId();
            a.custId = c.custId;
            req.shop().addresses.put(a.addrId, a);
        }
        a.receiverName = name;
        a.receiverPhone = phone;
        a.provinceCode = b.path("provinceCode").asText();
        a.cityCode = b.path("cityCode").asText();
        a.districtCode = b.path("districtCode").asText();
        a.addrLine1 = province + (city.equals(province) ? "" : city) + district;
        a.addrLine2 = street;
        a.postCode = b.path("postCode").asText("");
        a.label = b.path("label").asText("");
        boolean makeDefault = b.path("isDefault").asInt(0) == 1 || all.stream().noneMatch(x -> x.isDefault == 1 && x != a);
        if (makeDefault) {
            all.forEach(x -> x.isDefault = 0);
        }
        a.isDefault = makeDefault ? 1 : 0;
        return detail(req, a);
    }

    private static Object delete(Request req) {
        Shop.Address a = mine(req, req.paramLong("addressId"));
        req.shop().addresses.remove(a.addrId);
        List<Shop.Address> rest = addresses(req);
        if (a.isDefault == 1 && !rest.isEmpty()) {
            rest.get(0).isDefault = 1;
        }
        return detail(req, a);
    }
}
