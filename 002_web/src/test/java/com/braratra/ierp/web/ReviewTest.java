package com.braratra.ierp.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.braratra.ierp.common.constant.ErrorCode;
import com.braratra.ierp.dao.entity.BaseUser;
import com.braratra.ierp.dao.entity.InvProduct;
import com.braratra.ierp.dao.entity.InvWhse;
import com.braratra.ierp.dao.entity.RscProductStorage;
import com.braratra.ierp.dao.mapper.InvProductMapper;
import com.braratra.ierp.dao.mapper.InvWhseMapper;
import com.braratra.ierp.dao.mapper.RscProductStorageMapper;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class ReviewTest extends ApiTest {
    @Autowired
    InvWhseMapper whseMapper;
    @Autowired
    InvProductMapper productMapper;
    @Autowired
    RscProductStorageMapper storageMapper;

    BaseUser user;
    String token, whse, p1, p2;

    /** A user with a warehouse holding p1 (pieces: 10 at 2 and 10 at 4) and p2 (weight: 5.5 at 10). */
    void setUp() throws Exception {
        user = newUser(2);
        token = login(user);
        whse = whse(user.getCompanyId());
        p1 = product(1, "10@2", "10@4");
        p2 = product(2, "5.5@10");
    }

    String whse(String companyId) {
        InvWhse w = new InvWhse();
        w.setWhseId(commonService.getSequence("INV_WHSE", companyId));
        w.setWhseName("仓库" + w.getWhseId());
        w.setVisible(1);
        w.setIsValid(true);
        w.setCompanyId(companyId);
        whseMapper.insert(w);
        return w.getWhseId();
    }

    String product(int unitType, String... stocks) {
        InvProduct p = new InvProduct();
        p.setProductId(commonService.getSequence("INV_PRODUCT", null));
        p.setProductName("物品" + p.getProductId());
        p.setProductNumber("NO" + p.getProductId());
        p.setUnitType(unitType);
        productMapper.insert(p);
        for (String stock : stocks) {
            RscProductStorage s = new RscProductStorage();
            s.setProductStorageId(commonService.getSequence("RSC_PRODUCT_STORAGE", null));
            s.setWhseId(whse);
            s.setProductId(p.getProductId());
            s.setStorageAmount(new BigDecimal(stock.split("@")[0]));
            s.setBaseProductPrice(new BigDecimal(stock.split("@")[1]));
            storageMapper.insert(s);
        }
        return p.getProductId();
    }

    JsonNode add(String whseId, Integer status) throws Exception {
        Map<String, Object> vo = new java.util.HashMap<>(Map.of("whseId", whseId, "reviewOrderDetailVos",
                List.of(Map.of("productId", p1, "amount", 18), Map.of("productId", p2, "amount", 6))));
        vo.put("status", status);
        return call(post("/review/add"), token, vo);
    }

    static void num(String expected, JsonNode node) {
        assertEquals(0, new BigDecimal(expected).compareTo(node.decimalValue()), node.toString());
    }

    @Test
    void addKeepsBookStockAndDetailShowsSurplus() throws Exception {
        setUp();
        String id = add(whse, null).get("data").asText();
        JsonNode d = call(get("/review/backstageReviewDetail").param("reviewOrderId", id), token, null).get("data");
        assertEquals(2, d.get("status").asInt());
        JsonNode l1 = d.at("/reviewOrderProduct/0"), l2 = d.at("/reviewOrderProduct/1");
        assertEquals("NO" + p1, l1.get("skuId").asText());
        num("18", l1.get("piecegrods"));
        num("20", l1.get("servicePiecegrods"));
        num("54", l1.get("money"));
        num("-2", l1.get("surplusAmount"));
        num("-6", l1.get("surplusMoney"));
        num("6", l2.get("weight"));
        num("5.5", l2.get("serviceWeight"));
        num("5", l2.get("surplusMoney"));
    }

    @Test
    void addRefusesOtherCompanyWarehouseAndSecondUnfinishedCount() throws Exception {
        setUp();
        assertEquals(ErrorCode.COMPANY_PERMISSION_ERROR.getCode(), code(add(whse(newUser(2).getCompanyId()), 1)));
        assertEquals(200, code(add(whse, 1)));
        assertEquals(ErrorCode.REVIEW_ORDER_ERROR_UNCOMPLETE_REPEAT.getCode(), code(add(whse, 1)));
    }

    @Test
    void reviewListAndDetailShowOwnCounts() throws Exception {
        setUp();
        String id = add(whse, null).get("data").asText();
        add(whse, null);
        JsonNode page = call(post("/review/reviewList"), token, Map.of("pageNo", 1, "pageSize", 1)).get("data");
        assertEquals(2, page.get("total").asInt());
        num("18", page.at("/records/0/piecegrods"));
        num("5.5", page.at("/records/0/serviceWeight"));
        assertEquals(p1 + "," + p2, page.at("/records/0/productIds").asText());
        JsonNode d = call(get("/review/reviewDetail").param("reviewOrderId", id), token, null).get("data");
        assertEquals("仓库" + whse, d.get("whseName").asText());
        assertEquals(2, d.get("reviewOrderProduct").size());
    }

    @Test
    void backstageListsFilterCompanyCounts() throws Exception {
        setUp();
        String id = add(whse, null).get("data").asText();
        add(whse, null);
        Map<String, Object> byId = Map.of("reviewOrderId", id, "reviewCreator", "测试", "createTime", "2020-01-01 00:00:00");
        JsonNode list = call(post("/review/backstageReviewList"), token, byId).get("data");
        assertEquals(1, list.get("total").asInt());
        assertEquals(id, list.at("/reviewOrderList/0/reviewOrderId").asText());
        JsonNode lines = call(post("/review/backstageReviewDetailList"), token, Map.of("whseId", whse)).get("data");
        assertEquals(4, lines.size());
        assertEquals(0, call(post("/review/backstageReviewList"), token, Map.of("endTime", "2020-01-01 00:00:00"))
                .at("/data/total").asInt());
    }

    @Test
    void exportsGiveWorkbooks() throws Exception {
        setUp();
        String id = add(whse, null).get("data").asText();
        HSSFSheet list = excel("/review/out/reviewListExcel");
        assertEquals("盘库单号", list.getRow(0).getCell(0).getStringCellValue());
        assertEquals(id, list.getRow(1).getCell(0).getStringCellValue());
        assertEquals(1, list.getLastRowNum());
        HSSFSheet lines = excel("/review/out/reviewDetailExcel");
        assertEquals("物品名称", lines.getRow(0).getCell(2).getStringCellValue());
        assertEquals("物品" + p2, lines.getRow(2).getCell(2).getStringCellValue());
        assertEquals(2, lines.getLastRowNum());
    }

    HSSFSheet excel(String url) throws Exception {
        byte[] body = mvc.perform(get(url).param("token", token).param("whseId", whse)).andReturn().getResponse()
                .getContentAsByteArray();
        return new HSSFWorkbook(new ByteArrayInputStream(body)).getSheetAt(0);
    }
}
