/*
 * End-to-end tests of the company and category endpoints. An admin (user type 3) creates, lists,
 * toggles and deletes companies, and type-2 users check the NO_AUTH answers and how company
 * changes end sessions. Each test makes its own users and takes unique names from System.nanoTime,
 * so tests depend neither on each other nor on rows left by earlier runs.
 */
package com.braratra.ierp.web;

import static com.braratra.ierp.common.constant.ErrorCode.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.braratra.ierp.common.constant.ErrorCode;
import com.braratra.ierp.dao.entity.BaseCompany;
import com.braratra.ierp.dao.entity.BaseUser;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import org.junit.jupiter.api.Test;

class CompanyCategoryTest extends ApiTest {

    /**
     * The add reply is ignored and the new id is found by name instead; the name must be unique
     * for getOne to return a single row.
     */
    private String addCompany(String token, String name) throws Exception {
        call(post("/company/add"), token, Map.of("companyName", name));
        return companyService.getOne(new QueryWrapper<BaseCompany>().eq("company_name", name)).getCompanyId();
    }

    private JsonNode tryLogin(BaseUser u) throws Exception {
        return call(post("/user/login").param("username", u.getUserPhone()).param("password", u.getUserPhone()));
    }

    /**
     * enable and delete take companyId as a query parameter on a PUT, not in a JSON body.
     */
    private JsonNode act(String url, String id, String token) throws Exception {
        return call(put(url).param("companyId", id), token, null);
    }

    private JsonNode ask(String url, String token) throws Exception {
        return call(get(url), token, null);
    }

    private static void is(ErrorCode e, JsonNode response) {
        assertEquals(e.getCode(), code(response));
    }

    @Test
    void addGetUpdate() throws Exception {
        String token = loginNewAdmin();
        String name = "co" + System.nanoTime();
        String id = addCompany(token, name);
        // Adding the same name a second time is refused.
        is(COMPANY_NAME_UNIQUE_ERROR, call(post("/company/add"), token, Map.of("companyName", name)));
        is(COMPANY_GET_ERROR, ask("/company/getCompany?companyId=none", token));
        call(post("/company/update"), token, Map.of("companyId", id, "address", "hz"));
        assertEquals("hz", ask("/company/getCompany?companyId=" + id, token).at("/data/address").asText());
        // Updating an id that does not exist gets its own error, distinct from the lookup error
        // above.
        is(COMPANY_UPDATE_ERROR_NO_COMPANY, call(post("/company/update"), token, Map.of("companyId", "none")));
        BaseUser user = newUser(2);
        String userToken = login(user);
        // A type-2 user may not update another company but may update its own, as the next two
        // calls show.
        is(NO_AUTH, call(post("/company/update"), userToken, Map.of("companyId", id, "address", "x")));
        call(post("/company/update"), userToken, Map.of("companyId", user.getCompanyId(), "address", "own"));
        assertEquals("own", ask("/company/getCompany?companyId=" + user.getCompanyId(), token).at("/data/address").asText());
    }

    @Test
    void listPagedFilteredAdminsOnly() throws Exception {
        String token = loginNewAdmin();
        String name = "ls" + System.nanoTime();
        addCompany(token, name + "A");
        // B is toggled by the enable call right after it is created, so the isEnable=false filter
        // below finds B and not A.
        act("/company/enable", addCompany(token, name + "B"), token);
        // Both names start with the same prefix, so total is 2 while pageSize=1 limits records to
        // one.
        String url = "/company/list?pageSize=1&companyName=" + name;
        JsonNode all = ask(url, token).get("data");
        assertEquals(2, all.get("total").asInt());
        assertEquals(1, all.get("records").size());
        assertEquals(name + "B", ask(url + "&isEnable=false", token).at("/data/records/0/companyName").asText());
        // A type-2 user gets NO_AUTH for the company list.
        is(NO_AUTH, ask(url, login(newUser(2))));
    }

    @Test
    void deleteAndDisableEndSessions() throws Exception {
        BaseUser admin = newUser(3), gone = newUser(2), off = newUser(2);
        String token = login(admin), goneToken = login(gone), offToken = login(off);
        // Deleting a company ends its users' sessions: the old token then gets JWT_ERROR, and a
        // new login is refused with COMPANY_DELETE.
        act("/company/delete", gone.getCompanyId(), token);
        is(JWT_ERROR, ask("/category/list", goneToken));
        is(COMPANY_DELETE, tryLogin(gone));
        // enable toggles the company. The first call disables it, giving JWT_ERROR and
        // COMPANY_BE_DISABLED; the second call below re-enables it, so login returns 200.
        act("/company/enable", off.getCompanyId(), token);
        is(JWT_ERROR, ask("/category/list", offToken));
        is(COMPANY_BE_DISABLED, tryLogin(off));
        act("/company/enable", off.getCompanyId(), token);
        assertEquals(200, code(tryLogin(off)));
        // An admin cannot toggle its own company.
        is(COMPANY_ERROR_STAND, act("/company/enable", admin.getCompanyId(), token));
        // A fresh login is needed because disabling the company ended the earlier token.
        offToken = login(off);
        is(NO_AUTH, act("/company/enable", admin.getCompanyId(), offToken));
        is(NO_AUTH, act("/company/delete", admin.getCompanyId(), offToken));
    }

    @Test
    void suppliersOfCallersCompany() throws Exception {
        String token = loginNewAdmin();
        call(post("/company/addSupplier"), token, Map.of("companyName", "s1"));
        call(post("/company/addSupplier"), token, Map.of("companyName", "s2"));
        // Both suppliers match the name filter, so total is 2 even though a page holds one. A
        // different admin's company sees none of them.
        assertEquals(2, ask("/company/getSupplier?pageSize=1&companyName=s", token).at("/data/total").asInt());
        assertEquals(0, ask("/company/getSupplier", loginNewAdmin()).at("/data/total").asInt());
    }

    @Test
    void categoriesAndCompanyErrors() throws Exception {
        String token = loginNewAdmin();
        call(post("/category/update"), token, Map.of("cateName", "fruit"));
        // Adding without a cateId creates a top-level category; its id is then taken from the list
        // reply.
        String id = ask("/category/list", token).at("/data/0/cateId").asText();
        call(post("/category/update"), token, Map.of("cateName", "apple", "parentId", id));
        // Sending a cateId renames the existing category instead of adding a new one.
        call(post("/category/update"), token, Map.of("cateId", id, "cateName", "fresh"));
        JsonNode cats = ask("/category/list", token).get("data");
        // The child category appears under sonCats, not as a second top-level entry.
        assertEquals(1, cats.size());
        assertEquals("fresh", cats.at("/0/cateName").asText());
        assertEquals("apple", cats.at("/0/sonCats/0/cateName").asText());
        call(post("/category/disable"), token, Map.of("cateId", id));
        // A disabled category drops out of the list.
        assertEquals(0, ask("/category/list", token).get("data").size());

        BaseUser user = newUser(2);
        token = login(user);
        // After login, the stored user is pointed at a company that does not exist. The token
        // stays valid, and the test expects COMPANY_GET_ERROR rather than JWT_ERROR.
        user.setCompanyId("none");
        userService.updateById(user);
        is(COMPANY_GET_ERROR, ask("/category/list", token));
    }
}
