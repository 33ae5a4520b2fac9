/*
 * End-to-end tests of the product endpoints. Before each test, an admin gets a category 饮料 with a
 * child 果汁 and a warehouse, all built through the mappers. Tests then create or edit products
 * through /product/update and read them back through list and getProduct. Helpers turn key-value
 * pairs into request maps and pull fields out of replies.
 */
package com.braratra.ierp.web;

import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;

import com.braratra.ierp.common.constant.ErrorCode;
import com.braratra.ierp.dao.entity.*;
import com.braratra.ierp.dao.mapper.*;
import com.fasterxml.jackson.databind.JsonNode;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class ProductTest extends ApiTest {
    @Autowired ProductCateMapper cateMapper;
    @Autowired InvWhseMapper whseMapper;
    @Autowired SysPictureMapper pictureMapper;
    @Autowired RscProductStorageMapper storageMapper;

    /**
     * Per-test admin token, top category id, child category id and warehouse id.
     */
    String token, cate, sub, whse;

    @BeforeEach
    void setUp() throws Exception {
        BaseUser user = newUser(3);
        token = login(user);
        cate = cate("饮料", null, user.getCompanyId());
        sub = cate("果汁", cate, user.getCompanyId());
        InvWhse w = new InvWhse();
        w.setWhseId(whse = commonService.getSequence("INV_WHSE", null));
        w.setCompanyId(user.getCompanyId());
        w.setIsValid(true);
        whseMapper.insert(w);
    }

    String cate(String name, String parent, String companyId) {
        ProductCate c = new ProductCate();
        c.setCateId(commonService.getSequence("PRODUCT_CATE", null));
        c.setCateName(name);
        c.setParentId(parent);
        c.setCompanyId(companyId);
        c.setIsValid(true);
        cateMapper.insert(c);
        return c.getCateId();
    }

    /**
     * Extra arguments are key, value pairs added over the defaults; ("productId", id), for
     * example, turns an add into an edit. more must have even length.
     */
    Map<String, Object> product(String name, String cateId, Object... more) {
        Map<String, Object> p = new HashMap<>(Map.of("productName", name, "cateId", cateId, "unitType", 1));
        for (int i = 0; i < more.length; i += 2) {
            p.put((String) more[i], more[i + 1]);
        }
        return p;
    }

    JsonNode list(String... params) throws Exception {
        var request = get("/product/list");
        // Only the first key, value pair is sent.
        if (params.length > 0) {
            request.param(params[0], params[1]);
        }
        return call(request, token, null).get("data");
    }

    int update(Map<String, Object> product) throws Exception {
        return code(call(post("/product/update"), token, product));
    }

    JsonNode detail(String id) throws Exception {
        return call(get("/product/getProduct").param("productId", id), token, null).get("data");
    }

    @Test
    void createProductNumberGivesNewNumbers() throws Exception {
        var number = post("/product/createProductNumber");
        // Product numbers start with WP, and two calls return different numbers.
        String first = call(number, token, null).get("data").asText();
        assertEquals("WP", first.substring(0, 2));
        assertNotEquals(first, call(number, token, null).get("data").asText());
    }

    @Test
    void createEditAndDetail() throws Exception {
        // A source-2 picture, used as the product's main picture.
        SysPicture picture = new SysPicture("p", "/p.png", "p.png", 2, null, null, null, true);
        picture.setId(commonService.getSequence("SYS_PICTURE", null));
        pictureMapper.insert(picture);
        // Two warehouse pictures (source 1): one created now and one an hour earlier.
        for (int hours : new int[] {0, 1}) {
            SysPicture whsePicture = new SysPicture("w", "/w" + hours + ".png", null, 1, null, null,
                    LocalDateTime.now().minusHours(hours), true);
            whsePicture.setId(commonService.getSequence("SYS_PICTURE", null));
            whsePicture.setSourceId(whse);
            pictureMapper.insert(whsePicture);
        }
        // The two spec values create two SKUs.
        assertEquals(200, update(product("橙汁", cate, "soneCateId", sub,
                "pictureIds", picture.getId(), "specValues", List.of("小", "大"))));
        String id = list().at("/0/prdouctList/0/productId").asText();
        JsonNode d = detail(id);
        assertEquals("饮料", d.get("cateName").asText());
        assertEquals("果汁", d.get("soneCateName").asText());
        assertEquals("/p.png", d.get("productUrlMain").asText());
        assertEquals("小,大", d.get("specValue").asText());
        JsonNode row = d.at("/productSkuStorageVoList/0");
        // Each SKU row starts at amount 0 in the warehouse, so the concatenation reads the
        // warehouse id followed by 0.
        assertEquals(whse + "0", row.get("whseId").asText() + row.get("amount").asInt());
        // The test expects the picture created an hour earlier, which is the first by ascending
        // create time.
        assertEquals("/w1.png", row.get("whsePictureUrl").asText());
        // A SKU row's productSkuId equals its specValueId, and the two rows have different SKUs.
        assertEquals(row.get("specValueId").asText(), row.get("productSkuId").asText());
        assertNotEquals(row.get("productSkuId"), d.at("/productSkuStorageVoList/1/productSkuId"));

        // 3 pieces at price 2 are stored directly for the first SKU.
        RscProductStorage s = new RscProductStorage();
        s.setProductStorageId(commonService.getSequence("RSC_PRODUCT_STORAGE", null));
        s.setWhseId(whse);
        s.setProductSkuId(row.get("specValueId").asText());
        s.setProductId(id);
        s.setStorageAmount(new BigDecimal(3));
        s.setBaseProductPrice(new BigDecimal(2));
        storageMapper.insert(s);
        // Editing with 小,中 keeps 大: existing values stay and only 中 is added, giving 小,大,中.
        assertEquals(200, update(product("鲜橙汁", cate, "productId", id, "specValues", List.of("小", "中"))));
        d = detail(id);
        assertEquals("鲜橙汁", d.get("productName").asText());
        assertEquals("小,大,中", d.get("specValue").asText());
        // piecegoods is the 3 stored pieces, and money is 3 * 2 = 6.
        assertEquals("3.0/6.0", d.get("piecegoods").asDouble() + "/" + d.get("money").asDouble());
        assertEquals(3, list().at("/0/prdouctList/0/amount").asInt());
    }

    @Test
    void listGroupsByCategoryAndFilters() throws Exception {
        update(product("橙汁", cate, "soneCateId", sub));
        update(product("可乐", cate));
        JsonNode all = list();
        // Both products are in 饮料, one through its child category, so the first group shows 饮料
        // with 2 products.
        assertEquals("饮料2", all.at("/0/catName").asText() + all.at("/0/productAmount").asInt());
        assertEquals("橙汁", list("cateId", sub).at("/0/prdouctList/0/productName").asText());
        assertEquals("可乐", list("productName", "可").at("/0/prdouctList/0/productName").asText());
        // With pageSize 1, the group counts only the one product returned.
        assertEquals(1, list("pageSize", "1").at("/0/productAmount").asInt());
    }

    @Test
    void disableRemovesFromList() throws Exception {
        update(product("橙汁", cate));
        String id = list().at("/0/prdouctList/0/productId").asText();
        assertEquals(200, code(call(post("/product/disable"), token, Map.of("productId", id))));
        // Once its only product is disabled, no category group is listed.
        assertEquals(0, list().size());
    }

    @Test
    void errorsAnswerProductUpdateError() throws Exception {
        int error = ErrorCode.PRODUCT_UPDATE_ERROR.getCode();
        // A category belonging to another company is rejected, whether used as the main or the
        // child category.
        String foreign = cate("外部", null, newUser(3).getCompanyId());
        assertEquals(error, update(product("橙汁", foreign)));
        assertEquals(error, update(product("橙汁", cate, "soneCateId", foreign)));
        assertEquals(error, update(product("橙汁", cate, "productId", "nope")));
        assertEquals(error, code(call(post("/product/disable"), token, Map.of("productId", "nope"))));
        // None of the rejected calls created a product.
        assertEquals(0, list().size());
    }
}
