package com.braratra.ierp.web;

import static com.braratra.ierp.common.constant.ErrorCode.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.braratra.ierp.dao.entity.BaseCompany;
import com.braratra.ierp.dao.entity.BaseUser;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import org.junit.jupiter.api.Test;

class CompanyCategoryTest extends ApiTest {

    private String addCompany(String token, String name) throws Exception {
        assertEquals(200, code(call(post("/company/add"), token, Map.of("companyName", name))));
        return companyService.getOne(new QueryWrapper<BaseCompany>().eq("company_name", name)).getCompanyId();
    }

    private int loginCode(BaseUser user) throws Exception {
        return code(call(get("/user/login").param("username", user.getUserPhone()).param("password", user.getUserPhone())));
    }

    private JsonNode list(String token, String name, String isEnable) throws Exception {
        return call(get("/company/list").param("pageSize", "1").param("companyName", name).param("isEnable", isEnable), token, null);
    }

    @Test
    void addGetAndUpdateCompany() throws Exception {
        String token = loginNewAdmin();
        String name = "新公司" + System.nanoTime();
        String id = addCompany(token, name);
        assertEquals(COMPANY_NAME_UNIQUE_ERROR.getCode(), code(call(post("/company/add"), token, Map.of("companyName", name))));
        assertEquals(COMPANY_GET_ERROR.getCode(), code(call(get("/company/getCompany").param("companyId", "none"), token, null)));

        assertEquals(200, code(call(post("/company/update"), token, Map.of("companyId", id, "companyName", name + "改", "address", "杭州"))));
        JsonNode got = call(get("/company/getCompany").param("companyId", id), token, null).get("data");
        assertEquals(name + "改", got.get("companyName").asText());
        assertEquals("杭州", got.get("address").asText());
        assertEquals(COMPANY_UPDATE_ERROR_NO_COMPANY.getCode(), code(call(post("/company/update"), token, Map.of("companyId", "none"))));
    }

    @Test
    void listIsPagedFilteredAndForAdminsOnly() throws Exception {
        String token = loginNewAdmin();
        String name = "列表" + System.nanoTime();
        addCompany(token, name + "A");
        String b = addCompany(token, name + "B");
        JsonNode all = list(token, name, "").get("data");
        assertEquals(2, all.get("total").asInt());
        assertEquals(1, all.get("records").size());
        assertEquals(200, code(call(put("/company/enable").param("companyId", b), token, null)));
        assertEquals(name + "B", list(token, name, "false").at("/data/records/0/companyName").asText());
        assertEquals(NO_AUTH.getCode(), code(list(login(newUser(2)), name, "")));
    }

    @Test
    void deleteAndDisableEndTheSessions() throws Exception {
        BaseUser admin = newUser(3);
        String token = login(admin);
        BaseUser gone = newUser(2);
        String goneToken = login(gone);
        assertEquals(200, code(call(put("/company/delete").param("companyId", gone.getCompanyId()), token, null)));
        assertEquals(JWT_ERROR.getCode(), code(call(get("/category/list"), goneToken, null)));
        assertEquals(COMPANY_DELETE.getCode(), loginCode(gone));

        BaseUser off = newUser(2);
        String offToken = login(off);
        assertEquals(200, code(call(put("/company/enable").param("companyId", off.getCompanyId()), token, null)));
        assertEquals(JWT_ERROR.getCode(), code(call(get("/category/list"), offToken, null)));
        assertEquals(COMPANY_BE_DISABLED.getCode(), loginCode(off));
        assertEquals(200, code(call(put("/company/enable").param("companyId", off.getCompanyId()), token, null)));
        assertEquals(200, loginCode(off));
        assertEquals(COMPANY_ERROR_STAND.getCode(), code(call(put("/company/enable").param("companyId", admin.getCompanyId()), token, null)));
    }

    @Test
    void suppliersBelongToTheCallersCompany() throws Exception {
        String token = loginNewAdmin();
        call(post("/company/addSupplier"), token, Map.of("companyName", "供应商甲"));
        assertEquals(200, code(call(post("/company/addSupplier"), token, Map.of("companyName", "供应商乙"))));
        JsonNode page = call(get("/company/getSupplier").param("pageSize", "1").param("companyName", "供应商"), token, null).get("data");
        assertEquals(2, page.get("total").asInt());
        assertEquals(2, page.at("/records/0/companyType").asInt());
        assertEquals(0, call(get("/company/getSupplier"), loginNewAdmin(), null).at("/data/total").asInt());
    }

    @Test
    void categoriesAndSubCategories() throws Exception {
        String token = loginNewAdmin();
        assertEquals(200, code(call(post("/category/update"), token, Map.of("cateName", "水果"))));
        String id = call(get("/category/list"), token, null).at("/data/0/cateId").asText();
        call(post("/category/update"), token, Map.of("cateName", "苹果", "parentId", id));
        assertEquals(200, code(call(post("/category/update"), token, Map.of("cateId", id, "cateName", "鲜果"))));
        assertEquals(CATEGORY_UPDATE_ERROR.getCode(), code(call(post("/category/update"), loginNewAdmin(), Map.of("cateId", id, "cateName", "x"))));
        JsonNode cats = call(get("/category/list"), token, null).get("data");
        assertEquals(1, cats.size());
        assertEquals("鲜果", cats.at("/0/cateName").asText());
        assertEquals("苹果", cats.at("/0/sonCats/0/cateName").asText());
        assertEquals(200, code(call(post("/category/disable"), token, Map.of("cateId", id))));
        assertEquals(0, call(get("/category/list"), token, null).get("data").size());
    }

    @Test
    void userWithoutCompanyGetsCompanyError() throws Exception {
        BaseUser user = newUser(2);
        String token = login(user);
        user.setCompanyId("none");
        userService.updateById(user);
        assertEquals(COMPANY_GET_ERROR.getCode(), code(call(get("/category/list"), token, null)));
    }
}
