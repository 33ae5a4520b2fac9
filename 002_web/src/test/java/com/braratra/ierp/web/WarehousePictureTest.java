/*
 * Exercises warehouses and their pictures over MockMvc. add creates a warehouse and finds its id
 * by name; the tests then upload pictures against it, link users, update and disable warehouses,
 * and read detail figures. Uploaded bytes are fetched back from the URL the upload answers with,
 * so the object store must be reachable. detailStock seeds categories, a product and stock
 * straight through mappers.
 */
package com.braratra.ierp.web;

import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;

import com.braratra.ierp.common.constant.ErrorCode;
import com.braratra.ierp.dao.entity.*;
import com.braratra.ierp.dao.mapper.*;
import com.fasterxml.jackson.databind.JsonNode;

import java.math.BigDecimal;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;

/** Needs stubs/OssStub.java running. */
class WarehousePictureTest extends ApiTest {
    @Autowired
    ProductCateMapper cateMapper;
    @Autowired
    InvProductMapper productMapper;
    @Autowired
    RscProductStorageMapper storageMapper;

    /**
     * Looks the id up by name in the caller's list, so a warehouse the token cannot see yields
     * null, and names must not repeat within that list.
     */
    String add(String token, String name, List<String> userIds) throws Exception {
        call(post("/warehouse/add"), token, Map.of("whseName", name, "userIds", userIds));
        return find(token, name);
    }

    String find(String token, String name) throws Exception {
        for (JsonNode w : call(get("/warehouse/list"), token, null).get("data")) {
            if (name.equals(w.get("whseName").asText())) {
                return w.get("whseId").asText();
            }
        }
        return null;
    }

    JsonNode detail(String token, String whseId) throws Exception {
        return call(get("/warehouse/detail").param("whseId", whseId), token, null).get("data");
    }

    static MockMultipartFile file(String name) {
        // The part name and the base file name are the same, and the content is three bytes.
        return new MockMultipartFile(name, name + ".png", "image/png", new byte[] {1, 2, 3});
    }

    @Test
    void pictures() throws Exception {
        String token = loginNewAdmin();
        String whseId = add(token, "图片仓", List.of());
        JsonNode one = call(multipart("/picture/uploadImg").file(file("a")).param("source", "1")
                .param("sourceId", whseId), token, null);
        String url = one.at("/data/url").asText();
        // The returned URL must serve back exactly the uploaded bytes.
        assertArrayEquals(new byte[] {1, 2, 3}, new URL(url).openStream().readAllBytes());

        // Two files sent to the single upload are refused, and so is a request with no file.
        assertEquals(ErrorCode.UPLOAD_FILE_ERROR_NUMBER_OVERSTEP.getCode(), code(call(multipart("/picture/uploadImg")
                .file(file("a")).file(file("b")).param("source", "1"), token, null)));
        assertEquals(ErrorCode.UPLOAD_FILE_ERROR_NOT_EXIST.getCode(),
                code(call(post("/picture/uploadImg").param("source", "1"), token, null)));
        assertEquals(2, call(multipart("/picture/uploadImgs").file(file("a")).file(file("b"))
                .param("source", "1").param("sourceId", whseId), token, null).get("data").size());

        // The picture id is sent as the raw body and the response goes unchecked. Three pictures
        // were attached (one plus two), so 2 remain, and the deleted URL is gone.
        mvc.perform(post("/picture/deletePicture").header("token", token).content(one.at("/data/id").asText()));
        JsonNode pictures = detail(token, whseId).get("pictureVos");
        assertEquals(2, pictures.size());
        assertFalse(pictures.toString().contains(url));
    }

    @Test
    void warehouses() throws Exception {
        BaseUser admin = newUser(3);
        String token = login(admin);
        BaseUser clerk = newUser(2, admin.getCompanyId());
        JsonNode no = call(post("/warehouse/createWarehouseNumber"), token, null);
        // Two calls must give different numbers.
        assertNotEquals(no, call(post("/warehouse/createWarehouseNumber"), token, null));

        String open = add(token, "公共仓", List.of());
        // Made by the clerk with only the clerk linked, so the admin's list does not show it.
        String closed = add(login(clerk), "专属仓", List.of(clerk.getUserId()));
        assertNull(find(token, "专属仓"));
        assertEquals(clerk.getUserId(), call(get("/warehouse/checked").param("whseId", closed), token, null).at("/data/0").asText());
        // The admin of the same company is still refused when updating that warehouse.
        assertEquals(ErrorCode.COMPANY_PERMISSION_ERROR.getCode(),
                code(call(post("/warehouse/update"), token, Map.of("whseId", closed, "whseName", "改"))));

        assertEquals(200, code(call(post("/warehouse/update"), token, Map.of("whseId", open, "whseName", "公共仓2"))));
        assertEquals("公共仓2", detail(token, open).get("whseName").asText());
        // With no whseId the update creates a warehouse, which is found below as 新仓.
        call(post("/warehouse/update"), token, Map.of("whseName", "新仓"));
        // A disabled warehouse drops out of the list.
        call(post("/warehouse/disable"), token, Map.of("whseId", open));
        assertNull(find(token, "公共仓2"));
        assertNotNull(find(token, "新仓"));
    }

    @Test
    void detailStock() throws Exception {
        BaseUser admin = newUser(3);
        String token = login(admin);
        String whseId = add(token, "库存仓", List.of(admin.getUserId()));
        JsonNode empty = detail(token, whseId);
        assertEquals(0, empty.get("money").asDouble());
        assertEquals(admin.getRealName(), empty.at("/isVisible/0/realName").asText());

        // One id, prefixed with W, serves the big category, the product and the storage row; the
        // small category's id adds s to it.
        String id = "W" + commonService.getSequence("PRODUCT_CATE", null);
        ProductCate cate = new ProductCate();
        cate.setCateId(id);
        cate.setCateName("大类");
        cateMapper.insert(cate);
        cate.setCateId(id + "s");
        cate.setCateName("小类");
        // The same entity object is inserted again with a new id and name, which gives a second
        // row.
        cateMapper.insert(cate);
        InvProduct product = new InvProduct();
        product.setProductId(id);
        product.setCateId(id);
        product.setSoneCateId(id + "s");
        product.setUnitType(2);
        productMapper.insert(product);
        RscProductStorage storage = new RscProductStorage();
        storage.setProductStorageId(id);
        storage.setWhseId(whseId);
        storage.setProductId(id);
        storage.setStorageAmount(new BigDecimal("4"));
        storage.setBaseProductPrice(new BigDecimal("2.5"));
        storageMapper.insert(storage);

        JsonNode d = detail(token, whseId);
        // Unit type 2 counts as weight: 4 stored at 2.5 gives weight 4 and money 10.
        assertEquals(4, d.get("weight").asDouble());
        assertEquals(10, d.get("money").asDouble());
        assertEquals("大类", d.at("/particularsVO/0/cateName").asText());
        JsonNode son = d.at("/particularsVO/0/productListVos/0");
        // Grouped by big category and then by small category; field names are read as the response
        // spells them.
        assertEquals("小类", son.get("catName").asText());
        assertEquals(10, son.at("/prdouctList/0/money").asDouble());
    }
}
