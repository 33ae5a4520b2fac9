/*
 * Walks user and role management through one admin account and the users it creates, calling the
 * endpoints over MockMvc and checking refusals with err. In users() each step depends on the
 * earlier ones: the added user is renamed, imported again under its old phone, linked to a
 * warehouse, then has its password changed and reset, and is disabled and deleted, in that order.
 * roles() creates one role, restricts it and deletes it.
 */
package com.braratra.ierp.web;

import static com.braratra.ierp.common.constant.ErrorCode.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;

import com.braratra.ierp.biz.InventoryWarehouseService;
import com.braratra.ierp.common.constant.ErrorCode;
import com.braratra.ierp.dao.entity.BaseUser;
import com.braratra.ierp.dao.entity.InvWhse;
import com.braratra.ierp.dao.mapper.InvWhseMapper;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

class UserRoleTest extends ApiTest {
    @Autowired InvWhseMapper whseMapper;
    @Autowired InventoryWarehouseService whseService;

    /**
     * Takes the nine low digits of System.nanoTime after "17", so 123456789012345 gives
     * "17789012345"; leading zeros are dropped, so the number can be shorter.
     */
    static String phone() {
        return "17" + System.nanoTime() % 1000000000L;
    }

    /**
     * Logs in with the phone as both username and password.
     */
    MockHttpServletRequestBuilder in(String p) {
        return post("/user/login").param("username", p).param("password", p);
    }

    void err(ErrorCode e, MockHttpServletRequestBuilder r, String token, Object body) throws Exception {
        assertEquals(e.getCode(), code(call(r, token, body)));
    }

    MockHttpServletRequestBuilder upload(String name, byte[] b) {
        return multipart("/user/excelAddUser").file(new MockMultipartFile("file", name, null, b));
    }

    /**
     * Adds a role named R and returns the first role listed; for a fresh admin that is the new
     * role, as roles() finds the list empty once it is deleted.
     */
    String role(String token) throws Exception {
        call(post("/role/add"), token, Map.of("roleName", "R"));
        return call(get("/role/getRoles"), token, null).at("/data/0/roleId").asText();
    }

    @Test
    void users() throws Exception {
        BaseUser admin = newUser(3);
        String at = login(admin), role = role(at), p = phone(), p2 = phone();
        // mold 1 adds a user, and mold 2 updates the user named by userId.
        call(post("/user/add"), at, Map.of("mold", 1, "userPhone", p, "roleId", role));
        err(ALREADY_EXIST_PHONE, post("/user/add"), at, Map.of("mold", 1, "userPhone", p));
        err(BIND_ERROR, post("/user/add"), at, Map.of());
        JsonNode me = call(in(p)).get("data");
        String id = me.at("/user/userId").asText(), st = me.get("token").asText();
        assertEquals(role, me.get("roleKey").asText());
        err(USER_UPDATE_ERROR_NO_ACCOUNT, post("/user/add"), at, Map.of("mold", 2, "userId", "x"));
        call(post("/user/add"), at, Map.of("mold", 2, "userId", id, "userPhone", p2));
        // Taking the admin's phone is refused, and the companyId X sent with it is not applied, as
        // the next check shows.
        err(ALREADY_EXIST_PHONE, post("/user/add"), at, Map.of("mold", 2, "userId", id, "userPhone", admin.getUserPhone(), "companyId", "X"));
        JsonNode u = call(get("/user/getUser").param("userId", id), at, null).get("data");
        // Joins three values into one comparison: the new phone p2, the role that was kept and the
        // admin's company.
        assertEquals(p2 + role + admin.getCompanyId(), u.get("userPhone").asText() + u.get("roleId").asText() + u.get("companyId").asText());

        for (String t : List.of(at, st)) {
            JsonNode page = call(get("/user/getUsersAll").param("realName", "管理").param("userPhone", "138"), t, null);
            // The same filter finds 1 user under the admin token and none under the new user's
            // token.
            assertEquals(t == at ? 1 : 0, page.at("/data/total").asInt());
        }
        JsonNode org = call(get("/user/getOrganizational"), st, null).get("data");
        assertEquals(admin.getUserId() + id, org.at("/0/users/0/userId").asText() + org.at("/1/users/0/userId").asText());

        var book = new XSSFWorkbook();
        var sheet = book.createSheet();
        sheet.createRow(0).createCell(0).setCellValue("name");
        // The phone goes in column 1 as a numeric cell. The import then works under p because the
        // first user was renamed to p2, and the login below shows the imported user in the admin's
        // company.
        sheet.createRow(1).createCell(1).setCellValue(Long.parseLong(p));
        var out = new ByteArrayOutputStream();
        book.write(out);
        call(upload("u.xlsx", out.toByteArray()), at, null);
        assertEquals(admin.getCompanyId(), call(in(p)).at("/data/user/companyId").asText());
        err(EXCEL_NULL_ERROR, upload("u.xls", new byte[0]), at, null);
        err(EXCEL_TYPE_ERROR, upload("u.txt", new byte[1]), at, null);

        InvWhse w = new InvWhse();
        w.setWhseId("W" + id);
        w.setCompanyId(admin.getCompanyId());
        w.setVisible(0);
        w.setIsValid(true);
        whseMapper.insert(w);
        for (String b : List.of(id, admin.getUserId())) {
            call(post("/user/whseRel"), at, Map.of("userIds", List.of(b), "whseId", "W" + id));
            // After only the admin is linked, the first user no longer passes checkUserWarehouse,
            // so each whseRel call replaces the linked users rather than adding to them.
            assertEquals(b.equals(id), whseService.checkUserWarehouse("W" + id, id));
        }

        call(put("/user/ChangePassword").param("newPassword", "n1"), st, null);
        // The password p2 stops working once it is changed to n1.
        err(USER_LOGIN_ERROR, in(p2), null, null);
        call(post("/user/resetPwd"), at, Map.of("uid", id));
        err(USER_NOT_EXISTS, post("/user/resetPwd"), at, Map.of("uid", "x"));
        call(put("/user/disableUser").param("userId", id), at, null);
        // After resetPwd the password is the phone again: while the account is disabled, in(p2)
        // gets USER_IS_DISABLED, and after the second disableUser call enables it, the same login
        // succeeds.
        err(USER_IS_DISABLED, in(p2), null, null);
        call(put("/user/disableUser").param("userId", id), at, null);
        st = call(in(p2)).at("/data/token").asText();
        call(put("/user/deleteUser").param("userId", id), at, null);
        // Deleting the user ends both its live token and its login.
        err(JWT_ERROR, get("/common/getRegion"), st, null);
        err(USER_LOGIN_ERROR, in(p2), null, null);
    }

    @Test
    void roles() throws Exception {
        String at = loginNewAdmin(), id = role(at);
        err(Role_Name_Existed, post("/role/add"), at, Map.of("roleName", "R"));
        err(ROLE_COMMENT_ERROR, post("/role/add"), at, Map.of("roleComment", "x".repeat(201)));
        err(No_Role_Name, post("/role/add"), at, Map.of());
        err(No_Role_Id, get("/role/getRoleAuthorities"), at, null);
        JsonNode groups = call(get("/role/getRoleAuthorities").param("roleId", id), at, null).get("data");
        String other = loginNewAdmin();
        // Another admin's token is refused on reading, updating and deleting this role.
        err(Role_Id_Invalid, get("/role/getRoleAuthorities").param("roleId", id), other, null);
        err(Role_Id_Invalid, put("/role/updateRole"), other, Map.of("roleId", id, "authorities", groups));
        err(Role_Id_Invalid, put("/role/delete").param("roleId", id), other, null);
        ((ObjectNode) groups.at("/0/authorities/0")).put("isEnable", false);
        // Only the first group is sent, with its first authority switched off; reading it back
        // shows that authority false and the next one in the group still true.
        call(put("/role/updateRole"), at, Map.of("roleId", id, "authorities", List.of(groups.get(0))));
        groups = call(get("/role/getRoleAuthorities").param("roleId", id), at, null).at("/data/0/authorities");
        assertEquals("falsetrue", groups.at("/0/isEnable") + "" + groups.at("/1/isEnable"));
        err(Role_Id_Invalid, put("/role/delete").param("roleId", "x"), at, null);
        call(put("/role/delete").param("roleId", id), at, null);
        assertEquals(0, call(get("/role/getRoles"), at, null).get("data").size());
    }
}
