package com.braratra.ierp.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.braratra.ierp.common.constant.ErrorCode;
import com.braratra.ierp.dao.entity.*;
import com.braratra.ierp.dao.mapper.*;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.mock.web.MockMultipartFile;

class OperationTest extends ApiTest {
    @Autowired
    InvWhseMapper whseMapper;
    @Autowired
    InvProductMapper productMapper;
    @Autowired
    InvProductSpecValueMapper specMapper;
    @Autowired
    RscProductStorageMapper storageMapper;
    @Autowired
    SysPictureMapper pictureMapper;
    @Value("${api.sign-secret}")
    String secret;

    String token;
    String whse;
    String sku1;
    String sku2;

    // 新用户登录，并为其公司插入仓库、物品（按件）和两个规格值
    void setUp() throws Exception {
        BaseUser user = newUser(2);
        token = login(user);
        InvWhse w = new InvWhse();
        w.setWhseId(whse = commonService.getSequence("INV_WHSE", null));
        w.setWhseName("仓库" + whse);
        w.setCompanyId(user.getCompanyId());
        whseMapper.insert(w);
        InvProduct p = new InvProduct();
        p.setProductId(commonService.getSequence("INV_PRODUCT", null));
        p.setProductName("螺丝");
        p.setUnitType(1);
        p.setCompanyId(user.getCompanyId());
        productMapper.insert(p);
        sku1 = spec(p.getProductId());
        sku2 = spec(p.getProductId());
    }

    String spec(String productId) {
        InvProductSpecValue s = new InvProductSpecValue();
        s.setSpecValueId(commonService.getSequence("INV_PRODUCT_SPEC_VALUE", null));
        s.setProductId(productId);
        s.setSkuId("SKU" + s.getSpecValueId());
        specMapper.insert(s);
        return s.getSpecValueId();
    }

    Map<String, Object> line(String sku, int amount, int price) {
        return Map.of("specValueId", sku, "recordAmount", amount, "unitPrice", price);
    }

    String order(String path, List<?> lines) throws Exception {
        JsonNode r = call(post("/operation/" + path), token, Map.of("whseId", whse, "productList", lines));
        assertEquals(200, code(r));
        return r.get("data").asText();
    }

    // 库存：数量/单价
    String stock(String sku) {
        RscProductStorage s = storageMapper.selectOne(new QueryWrapper<RscProductStorage>().eq("whse_id", whse).eq("product_sku_id", sku));
        return s.getStorageAmount().stripTrailingZeros().toPlainString() + "/" + s.getBaseProductPrice().stripTrailingZeros().toPlainString();
    }

    @Test
    void inOrderRaisesStockWithWeightedPriceAndShowsDetail() throws Exception {
        setUp();
        SysPicture pic = new SysPicture();
        pic.setId(commonService.getSequence("SYS_PICTURE", null));
        pic.setUrl("http://pic/" + pic.getId());
        pictureMapper.insert(pic);
        order("in/addInOperationOrder", List.of(line(sku1, 10, 1)));
        String id = call(post("/operation/in/addInOperationOrder"), token, Map.of("whseId", whse, "pictures", pic.getId(),
                "productList", List.of(line(sku1, 10, 3), line(sku2, 5, 4)))).get("data").asText();
        assertEquals("20/2", stock(sku1));
        assertEquals("5/4", stock(sku2));

        JsonNode d = call(get("/operation/in/getOperationOrderByOperationOrderId").param("operOrderId", id), token, null).get("data");
        assertEquals(15, d.get("totalQuantity").asInt());
        assertEquals(50, d.get("totalAmount").asInt());
        assertEquals("仓库" + whse, d.get("whseName").asText());
        assertEquals("螺丝", d.at("/operOrderProduct/0/productName").asText());
        assertEquals(10, d.at("/operOrderProduct/0/piecegrods").asInt());
        assertEquals(2, d.at("/operOrderProduct/0/weightedAvgUnitPrice").asInt());
        assertEquals(pic.getUrl(), d.at("/pictures/0").asText());
    }

    @Test
    void outOrderLowersStockAndRevokesMoveItBack() throws Exception {
        setUp();
        order("in/addInOperationOrder", List.of(line(sku1, 10, 1)));
        String in = order("in/addInOperationOrder", List.of(line(sku1, 10, 3)));
        String out = order("out/addOutOperationOrder", List.of(line(sku1, 4, 9)));
        assertEquals("16/2", stock(sku1));
        assertEquals(200, code(call(post("/operation/in/deleteOutOperationOrderDetail"), token, Map.of("operOrderId", out))));
        assertEquals("20/2", stock(sku1));
        assertEquals(200, code(call(post("/operation/in/updateInOperationOrderDetail"), token, Map.of("operOrderId", in))));
        assertEquals("10/1", stock(sku1));

        assertEquals(ErrorCode.OPERATION_ORDER_IN_ERROR_NULL.getCode(), code(call(post("/operation/in/updateInOperationOrderDetail"), token, Map.of("operOrderId", in))));
        assertEquals(ErrorCode.OPERATION_ORDER_OUT_ERROR_NULL.getCode(), code(call(post("/operation/in/deleteOutOperationOrderDetail"), token, Map.of("operOrderId", in))));
        assertEquals(ErrorCode.OPERATION_ORDER_IN_ERROR_ID_NULL.getCode(), code(call(post("/operation/in/updateInOperationOrderDetail"), token, Map.of())));
        assertEquals(ErrorCode.OPERATION_ORDER_OUT_ERROR_ID_NULL.getCode(), code(call(post("/operation/in/deleteOutOperationOrderDetail"), token, Map.of())));
        assertEquals(ErrorCode.OPERATION_ORDER_IN_ERROR_WAREHOUSE_NULL.getCode(), code(call(post("/operation/in/addInOperationOrder"), token, Map.of("productList", List.of(line(sku1, 1, 1))))));
        assertEquals(ErrorCode.OPERATION_ORDER_OUT_ERROR_WAREHOUSE_NULL.getCode(), code(call(post("/operation/out/addOutOperationOrder"), token, Map.of("productList", List.of(line(sku1, 1, 1))))));
        assertEquals(ErrorCode.OPERATION_ORDER_IN_ERROR_SKU_NULL.getCode(), code(call(post("/operation/in/addInOperationOrder"), token, Map.of("whseId", whse))));
        assertEquals(ErrorCode.OPERATION_ORDER_OUT_ERROR_SKU_NULL.getCode(), code(call(post("/operation/out/addOutOperationOrder"), token, Map.of("whseId", whse))));
    }

    @Test
    void signedApiOrderIsSaved() throws Exception {
        setUp();
        long now = System.currentTimeMillis();
        String sign = DigestUtils.sha256Hex(whse + now + sku1 + "2.5" + "4" + secret);
        Map<String, Object> body = Map.of("whseId", whse, "createTime", now, "productList", List.of(Map.of("specValueId", sku1, "recordAmount", 2.50, "unitPrice", 4)));
        assertEquals(ErrorCode.SIGN_ERROR.getCode(), code(call(post("/operation/add/OperationOrder"), null, Map.of("sign", "bad", "operOrderVo", body))));
        assertEquals(200, code(call(post("/operation/add/OperationOrder"), null, Map.of("sign", sign, "operOrderVo", body))));
        assertEquals("2.5/4", stock(sku1));
        Map<String, Object> old = Map.of("whseId", whse, "createTime", now - 400_000, "productList", List.of());
        assertEquals(ErrorCode.SIGN_TIME_ERROR.getCode(), code(call(post("/operation/add/OperationOrder"), null, Map.of("sign", sign, "operOrderVo", old))));
    }

    @Test
    void listsAndExcelExports() throws Exception {
        setUp();
        order("in/addInOperationOrder", List.of(line(sku1, 10, 1), line(sku2, 1, 1)));
        order("in/addInOperationOrder", List.of(line(sku1, 10, 1)));
        order("out/addOutOperationOrder", List.of(line(sku1, 1, 1)));
        Map<String, Object> in = Map.of("whseId", whse, "orderType", 1);
        assertEquals(2, call(post("/operation/in/getOperationOrderRecordList"), token, in).at("/data/total").asInt());
        assertEquals(3, call(post("/operation/in/getOperOrderList"), token, Map.of("whseId", whse)).at("/data/total").asInt());
        JsonNode lines = call(post("/operation/in/getOperOrderDetaliList"), token, in).get("data");
        assertEquals(3, lines.get("total").asInt());
        assertEquals("螺丝", lines.at("/records/0/productName").asText());

        assertEquals(3, excel("operExcel", "单号"));
        assertEquals(4, excel("operDetailExcel", "单号"));
    }

    // 导出in单：返回表头下的行数+1
    int excel(String path, String head) throws Exception {
        byte[] bytes = mvc.perform(get("/operation/out/" + path).param("orderType", "1").param("whseId", whse).param("token", token))
                .andReturn().getResponse().getContentAsByteArray();
        Sheet sheet = new HSSFWorkbook(new ByteArrayInputStream(bytes)).getSheetAt(0);
        assertEquals(head, sheet.getRow(0).getCell(0).getStringCellValue());
        return sheet.getPhysicalNumberOfRows();
    }

    @Test
    void contactsImportAndGroupByDepartment() throws Exception {
        token = loginNewAdmin();
        XSSFWorkbook wb = new XSSFWorkbook();
        Sheet sheet = wb.createSheet();
        sheet.createRow(0).createCell(0).setCellValue("姓名");
        Object[][] data = {{"张三", 13900000001d, "仓储部"}, {"张四", "13900000002", "采购部"}, {"李五", "13900000003", "仓储部"}};
        for (int i = 0; i < data.length; i++) {
            Row row = sheet.createRow(i + 1);
            row.createCell(0).setCellValue((String) data[i][0]);
            if (data[i][1] instanceof Double) {
                row.createCell(1).setCellValue((Double) data[i][1]);
            } else {
                row.createCell(1).setCellValue((String) data[i][1]);
            }
            row.createCell(2).setCellValue((String) data[i][2]);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        wb.write(out);
        assertEquals(200, code(upload("c.xlsx", out.toByteArray())));
        JsonNode groups = call(get("/operation/getContact").param("contactName", "张"), token, null).get("data");
        assertEquals(2, groups.size());
        assertEquals("仓储部", groups.at("/0/departmentName").asText());
        assertEquals("13900000001", groups.at("/0/rscContactVos/0/contactPhone").asText());
        assertEquals(2, call(get("/operation/getContact"), token, null).at("/data/0/rscContactVos").size());

        assertEquals(ErrorCode.EXCL_NULL_ERROR.getCode(), code(upload("c.xlsx", new byte[0])));
        assertEquals(ErrorCode.EXCL_TYPE_ERROR.getCode(), code(upload("c.txt", "x".getBytes())));
        assertEquals(ErrorCode.EXCL_TYPE_ERROR.getCode(), code(upload("contacts", "x".getBytes())));
    }

    JsonNode upload(String name, byte[] bytes) throws Exception {
        return call(multipart("/contact/addContacts").file(new MockMultipartFile("file", name, null, bytes)), token, null);
    }
}
