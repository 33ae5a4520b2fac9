/*
 * Drives the review endpoints over HTTP, with data seeded straight through mappers. setUp makes a
 * user, one warehouse of that user's company and two products stocked there. Each test then posts
 * counts through add and reads them back through the detail, list, backstage and export endpoints.
 * Every asserted figure follows from the fixed counts in add and that seeded stock.
 */
package com.braratra.ierp.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;

import com.braratra.ierp.common.constant.ErrorCode;
import com.braratra.ierp.dao.entity.*;
import com.braratra.ierp.dao.mapper.*;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.util.*;

import org.apache.poi.hssf.usermodel.*;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class ReviewTest extends ApiTest {
    @Autowired
    InvWhseMapper whseMapper;
    @Autowired
    InvProductMapper productMapper;
    @Autowired
    RscProductStorageMapper storageMapper;

    String token, whse, p1, p2;

    // p1: pieces, 10 at 2 and 10 at 4; p2: weight, 5.5 at 10
    @BeforeEach
    void setUp() throws Exception {
        var user = newUser(2);
        token = login(user);
        whse = whse(user.getCompanyId());
        p1 = product(1, 10, 2, 10, 4);
        p2 = product(2, 5.5, 10);
    }

    /**
     * Inserts a valid warehouse of the given company; the name is built from the id, which
     * reviewListAndDetail relies on when it checks whseName.
     */
    String whse(String companyId) {
        InvWhse w = new InvWhse();
        w.setWhseId(commonService.getSequence("INV_WHSE", companyId));
        w.setWhseName("仓库" + w.getWhseId());
        w.setIsValid(true);
        w.setCompanyId(companyId);
        whseMapper.insert(w);
        return w.getWhseId();
    }

    /**
     * Stock is read as (amount, price) pairs, one storage row each, written into the current whse,
     * so setUp must set whse first; an odd count of values fails at stock[i + 1].
     */
    String product(int unitType, double... stock) {
        InvProduct p = new InvProduct();
        p.setProductId(commonService.getSequence("INV_PRODUCT", null));
        p.setProductName("物品" + p.getProductId());
        p.setUnitType(unitType);
        productMapper.insert(p);
        for (int i = 0; i < stock.length; i += 2) {
            RscProductStorage s = new RscProductStorage();
            s.setProductStorageId(commonService.getSequence("RSC_PRODUCT_STORAGE", null));
            s.setWhseId(whse);
            s.setProductId(p.getProductId());
            s.setStorageAmount(BigDecimal.valueOf(stock[i]));
            s.setBaseProductPrice(BigDecimal.valueOf(stock[i + 1]));
            storageMapper.insert(s);
        }
        return p.getProductId();
    }

    /**
     * Map.of refuses null values, so the fixed fields go into a HashMap and status, which may be
     * null, is put afterwards.
     */
    JsonNode add(String whseId, Integer status) throws Exception {
        Map<String, Object> vo = new HashMap<>(Map.of("whseId", whseId, "reviewOrderDetailVos",
                List.of(Map.of("productId", p1, "amount", 18), Map.of("productId", p2, "amount", 6))));
        vo.put("status", status);
        return call(post("/review/add"), token, vo);
    }

    String addId() throws Exception {
        return add(whse, null).get("data").asText();
    }

    /**
     * Takes pairs of field name and expected value; compareTo ignores scale, so 54.00 passes for
     * 54 where BigDecimal.equals would fail.
     */
    static void nums(JsonNode node, String... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            assertEquals(0, new BigDecimal(kv[i + 1]).compareTo(node.get(kv[i]).decimalValue()));
        }
    }

    @Test
    void addKeepsBookStock() throws Exception {
        JsonNode d = call(get("/review/backstageReviewDetail").param("reviewOrderId", addId()), token, null).get("data");
        assertEquals(2, d.get("status").asInt());
        // p1 has 20 pieces worth 20 + 40 = 60, so 3 each: 18 counted gives 54, and the shortfall
        // of 2 gives -6. p2 holds 5.5 at 10, so 6 counted leaves 0.5 over, worth 5.
        nums(d.at("/reviewOrderProduct/0"), "piecegrods", "18", "servicePiecegrods", "20", "money", "54", "surplusAmount", "-2", "surplusMoney", "-6");
        nums(d.at("/reviewOrderProduct/1"), "weight", "6", "serviceWeight", "5.5", "surplusMoney", "5");
    }

    @Test
    void addRefusesOtherCompanyWarehouseAndSecondUnfinishedCount() throws Exception {
        // A warehouse of a fresh user's company is refused. Two counts with status 1 then go to
        // the own warehouse and the second is refused as a repeat, whereas addId, which sends a
        // null status, runs twice in other tests without refusal.
        assertEquals(ErrorCode.COMPANY_PERMISSION_ERROR.getCode(), code(add(whse(newUser(2).getCompanyId()), 1)));
        assertEquals(200, code(add(whse, 1)));
        assertEquals(ErrorCode.REVIEW_ORDER_ERROR_UNCOMPLETE_REPEAT.getCode(), code(add(whse, 1)));
    }

    @Test
    void reviewListAndDetail() throws Exception {
        String id = addId();
        addId();
        JsonNode page = call(post("/review/reviewList"), token, Map.of("pageNo", 1, "pageSize", 1)).get("data");
        // Total counts both orders even though the page size is 1.
        assertEquals(2, page.get("total").asInt());
        nums(page.at("/records/0"), "piecegrods", "18", "serviceWeight", "5.5");
        // productIds is one comma-joined string, compared as a set so the order of ids does not
        // matter.
        assertEquals(Set.of(p1, p2), Set.of(page.at("/records/0/productIds").asText().split(",")));
        JsonNode d = call(get("/review/reviewDetail").param("reviewOrderId", id), token, null).get("data");
        assertEquals("仓库" + whse, d.get("whseName").asText());
        String other = login(newUser(2));
        for (String url : List.of("/review/reviewDetail", "/review/backstageReviewDetail")) {
            assertEquals(ErrorCode.COMPANY_PERMISSION_ERROR.getCode(), code(call(get(url).param("reviewOrderId", id), other, null)));
        }
    }

    @Test
    void backstageListsFilter() throws Exception {
        String id = addId();
        addId();
        JsonNode list = call(post("/review/backstageReviewList"), token, Map.of("reviewOrderId", id,
                "reviewCreator", "测试", "createTime", "2020-01-01 00:00:00")).get("data");
        assertEquals(1, list.get("total").asInt());
        assertEquals(id, list.at("/reviewOrderList/0/reviewOrderId").asText());
        // An end time in 2020 excludes both orders, which were just made.
        assertEquals(0, call(post("/review/backstageReviewList"), token, Map.of("endTime", "2020-01-01 00:00:00"))
                .at("/data/total").asInt());
        // Two orders of two product lines each give 4 rows.
        assertEquals(4, call(post("/review/backstageReviewDetailList"), token, Map.of("whseId", whse)).get("data").size());
    }

    @Test
    void exportsGiveWorkbooks() throws Exception {
        String id = addId();
        HSSFSheet list = excel("/review/out/reviewListExcel");
        assertEquals("盘库单号", list.getRow(0).getCell(0).getStringCellValue());
        assertEquals(id, list.getRow(1).getCell(0).getStringCellValue());
        HSSFSheet lines = excel("/review/out/reviewDetailExcel");
        assertEquals("物品名称", lines.getRow(0).getCell(2).getStringCellValue());
        assertEquals("物品" + p2, lines.getRow(2).getCell(2).getStringCellValue());
        // getLastRowNum is zero-based, so 2 means the header plus this order's two lines, with p2
        // in row 2.
        assertEquals(2, lines.getLastRowNum());
    }

    /**
     * The token goes as a query parameter here, and the body must be an .xls workbook, since
     * HSSFWorkbook reads only that format.
     */
    HSSFSheet excel(String url) throws Exception {
        return new HSSFWorkbook(new ByteArrayInputStream(mvc.perform(get(url).param("token", token))
                .andReturn().getResponse().getContentAsByteArray())).getSheetAt(0);
    }
}
