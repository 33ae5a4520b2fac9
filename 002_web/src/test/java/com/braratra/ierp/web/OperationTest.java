/*
 * End-to-end tests of stock operations. Each test that calls setUp gets a user, a warehouse, a
 * product counted in pieces and two SKUs, then posts in and out orders and checks the stock rows
 * read directly through RscProductStorageMapper. The class also covers the signed external order
 * endpoint, the counts in lists and Excel exports, and contact import through ContactController.
 * setUp is called explicitly, and its results live in the shared fields token, whse, sku1 and
 * sku2.
 */
package com.braratra.ierp.web;

import static com.braratra.ierp.common.constant.ErrorCode.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;

import com.braratra.ierp.common.constant.ErrorCode;
import com.braratra.ierp.dao.entity.*;
import com.braratra.ierp.dao.mapper.*;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.*;
import java.util.*;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.*;
import org.springframework.mock.web.MockMultipartFile;

class OperationTest extends ApiTest {
    @Autowired InvWhseMapper whseMapper;
    @Autowired InvProductMapper productMapper;
    @Autowired InvProductSpecValueMapper specMapper;
    @Autowired RscProductStorageMapper storageMapper;
    @Autowired SysPictureMapper pictureMapper;
    /**
     * Secret appended to the signed fields in signedApiOrderIsSaved.
     */
    @Value("${api.sign-secret}") String secret;
    String token, whse, sku1, sku2;
    /**
     * Both undo paths sit under in/ and are posted with an operOrderId body.
     */
    static final String IN = "in/addInOperationOrder", OUT = "out/addOutOperationOrder",
            UNDO_IN = "in/updateInOperationOrderDetail", UNDO_OUT = "in/deleteOutOperationOrderDetail", API = "add/OperationOrder";

    String id() {
        // Ids are "T" plus the next TEST sequence value, so they stay unique across runs.
        return "T" + commonService.getSequence("TEST", null);
    }

    // user, warehouse, product by pieces, two spec values
    void setUp() throws Exception {
        var user = newUser(2);
        token = login(user);
        InvWhse w = new InvWhse();
        w.setWhseId(whse = id());
        w.setCompanyId(user.getCompanyId());
        whseMapper.insert(w);
        InvProduct p = new InvProduct();
        p.setProductId(id());
        p.setProductName("螺丝");
        p.setUnitType(1);
        productMapper.insert(p);
        sku1 = spec(p.getProductId());
        sku2 = spec(p.getProductId());
    }

    String spec(String productId) {
        InvProductSpecValue s = new InvProductSpecValue();
        s.setSpecValueId(id());
        s.setProductId(productId);
        specMapper.insert(s);
        return s.getSpecValueId();
    }

    /**
     * One order line. unitPrice is typed Object so integer and decimal prices serialise exactly as
     * given.
     */
    Map<String, Object> line(String sku, int amount, Object price) {
        return Map.of("specValueId", sku, "recordAmount", amount, "unitPrice", price);
    }

    JsonNode send(String path, Object body) throws Exception {
        return call(post("/operation/" + path), token, body);
    }

    String order(String path, Object... lines) throws Exception {
        // The data field of the reply is the new order's id.
        return send(path, Map.of("whseId", whse, "productList", List.of(lines))).get("data").asText();
    }

    static void is(ErrorCode error, JsonNode response) {
        assertEquals(error.getCode(), code(response));
    }

    String stock(String sku) {
        var s = storageMapper.selectByMap(Map.of("whse_id", whse, "product_sku_id", sku)).get(0);
        // Formats stock as amount/average price with trailing zeros stripped; 16 and 2.00, for
        // example, give "16/2".
        return s.getStorageAmount().intValue() + "/" + s.getBaseProductPrice().stripTrailingZeros();
    }

    @Test
    void ordersMoveStockAndRevokesUndo() throws Exception {
        setUp();
        SysPicture pic = new SysPicture("p", "http://pic", null, 3, null, null, null, true);
        pic.setId(id());
        pictureMapper.insert(pic);
        // First receipt: 10 of sku1 at a price of 1.
        order(IN, line(sku1, 10, 1));
        // Second receipt: 10 of sku1 at 3 and 5 of sku2 at 4, with the picture attached by id, so
        // totalAmount is 10*3 + 5*4 = 50.
        var in = send(IN, Map.of("whseId", whse, "pictures", pic.getId(),
                "productList", List.of(line(sku1, 10, 3), line(sku2, 5, 4)))).get("data").asText();
        var d = call(get("/operation/in/getOperationOrderByOperationOrderId").param("operOrderId", in), token, null).get("data");
        assertEquals(50, d.get("totalAmount").asInt());
        assertEquals("螺丝", d.at("/operOrderProduct/0/productName").asText());
        // After both receipts, sku1's weighted price is (10*1 + 10*3) / 20 = 2.
        assertEquals(2, d.at("/operOrderProduct/0/weightedAvgUnitPrice").asInt());
        assertEquals(pic.getUrl(), d.at("/pictures/0").asText());

        // Issuing 4 leaves 16 in stock and does not change the average price.
        var out = order(OUT, line(sku1, 4, 9));
        assertEquals("16/2", stock(sku1));
        assertEquals(200, code(send(UNDO_OUT, Map.of("operOrderId", out))));
        assertEquals("20/2", stock(sku1));
        // Undoing the second receipt removes its 10 at 3: (20*2 - 10*3) / 10 = 1, so stock returns
        // to 10/1.
        assertEquals(200, code(send(UNDO_IN, Map.of("operOrderId", in))));
        assertEquals("10/1", stock(sku1));

        // A revoked order cannot be revoked again. A missing id, warehouse or product list gets
        // its own error code for in and out orders.
        is(OPERATION_ORDER_IN_ERROR_NULL, send(UNDO_IN, Map.of("operOrderId", in)));
        is(OPERATION_ORDER_IN_ERROR_ID_NULL, send(UNDO_IN, Map.of()));
        is(OPERATION_ORDER_OUT_ERROR_ID_NULL, send(UNDO_OUT, Map.of()));
        var noWhse = Map.of("productList", List.of(line(sku1, 1, 1)));
        is(OPERATION_ORDER_IN_ERROR_WAREHOUSE_NULL, send(IN, noWhse));
        is(OPERATION_ORDER_OUT_ERROR_WAREHOUSE_NULL, send(OUT, noWhse));
        is(OPERATION_ORDER_IN_ERROR_SKU_NULL, send(IN, Map.of("whseId", whse)));
        is(OPERATION_ORDER_OUT_ERROR_SKU_NULL, send(OUT, Map.of("whseId", whse)));
    }

    @Test
    void signedApiOrderIsSaved() throws Exception {
        setUp();
        long now = System.currentTimeMillis();
        // createTime is the current time, inside the accepted window.
        var body = Map.of("whseId", whse, "createTime", now, "productList", List.of(line(sku1, 2, 2.50)));
        // No token header is sent: this endpoint is authenticated by the sign field.
        token = null;
        is(SIGN_ERROR, send(API, Map.of("sign", "bad", "operOrderVo", body)));
        // The sign is the SHA-256 hex of whseId, createTime, SKU, amount and price in that order,
        // followed by the secret; 2.50 is written as 2.5.
        assertEquals(200, code(send(API, Map.of("sign", DigestUtils.sha256Hex(whse + now + sku1 + "2" + "2.5" + secret), "operOrderVo", body))));
        assertEquals("2/2.5", stock(sku1));
        // A createTime 400,000 ms old (under seven minutes) is rejected for time, and the test
        // expects that error even though the body carries no sign.
        is(SIGN_TIME_ERROR, send(API, Map.of("operOrderVo", Map.of("whseId", whse, "createTime", now - 400_000))));
    }

    @Test
    void listsAndExports() throws Exception {
        setUp();
        // Two receipts with three lines between them, plus one issue.
        order(IN, line(sku1, 10, 1), line(sku2, 1, 1));
        order(IN, line(sku1, 10, 1));
        order(OUT, line(sku1, 1, 1));
        var in = Map.of("whseId", whse, "orderType", 1);
        // orderType 1 selects the two receipts. Without it all three orders count, and the detail
        // list counts the three receipt lines.
        assertEquals(2, send("in/getOperationOrderRecordList", in).at("/data/total").asInt());
        assertEquals(3, send("in/getOperOrderList", Map.of("whseId", whse)).at("/data/total").asInt());
        assertEquals(3, send("in/getOperOrderDetaliList", in).at("/data/total").asInt());
        // Each export has a header row, so 2 orders give 3 rows and 3 lines give 4.
        assertEquals(3, excel("operExcel"));
        assertEquals(4, excel("operDetailExcel"));
    }

    int excel(String path) throws Exception {
        // Here the token travels as a query parameter rather than as a header.
        var response = mvc.perform(get("/operation/out/" + path).param("orderType", "1").param("whseId", whse).param("token", token))
                .andReturn().getResponse();
        assertTrue(response.getHeader("Content-Disposition").endsWith(".xls\""));
        var sheet = new HSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray())).getSheetAt(0);
        assertEquals("单号", sheet.getRow(0).getCell(0).getStringCellValue());
        // The physical row count includes the header row.
        return sheet.getPhysicalNumberOfRows();
    }

    @Test
    void contactsImportAndGroup() throws Exception {
        token = loginNewAdmin();
        var wb = new HSSFWorkbook();
        var sheet = wb.createSheet();
        // Row 0 is the header, and phones are numeric cells of 13900000000 + i.
        String[] names = {"姓名", "张三", "张四", "李五"}, depts = {"部门", "仓储部", "采购部", "仓储部"};
        for (int i = 0; i < 4; i++) {
            var row = sheet.createRow(i);
            row.createCell(0).setCellValue(names[i]);
            row.createCell(1).setCellValue(13900000000d + i);
            row.createCell(2).setCellValue(depts[i]);
        }
        var out = new ByteArrayOutputStream();
        wb.write(out);
        assertEquals(200, code(upload("c.xls", out.toByteArray())));
        // The two contacts whose names contain 张 sit in different departments, so two groups come
        // back. The first group is 仓储部, whose first contact has phone 13900000001.
        var groups = call(get("/operation/getContact").param("contactName", "张"), token, null).get("data");
        assertEquals(2, groups.size());
        assertEquals("仓储部", groups.at("/0/departmentName").asText());
        assertEquals("13900000001", groups.at("/0/rscContactVos/0/contactPhone").asText());
        // An empty .xlsx is caught by the empty check, while a .txt and a name without a dot both
        // get EXCEL_TYPE_ERROR.
        is(EXCEL_NULL_ERROR, upload("c.xlsx", new byte[0]));
        is(EXCEL_TYPE_ERROR, upload("c.txt", "x".getBytes()));
        is(EXCEL_TYPE_ERROR, upload("contacts", "x".getBytes()));
    }

    JsonNode upload(String name, byte[] bytes) throws Exception {
        // The multipart part is named file to match ContactController's @RequestParam.
        return call(multipart("/contact/addContacts").file(new MockMultipartFile("file", name, null, bytes)), token, null);
    }
}
