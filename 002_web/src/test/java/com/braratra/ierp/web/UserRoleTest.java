package com.braratra.ierp.web;

import static com.braratra.ierp.common.constant.ErrorCode.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;

import com.braratra.ierp.biz.InventoryWarehouseService;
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

class UserRoleTest extends ApiTest {
    @Autowired
    InvWhseMapper whseMapper;
    @Autowired
    InventoryWarehouseService whseService;

    static String phone() {
        return String.format("17%09d", System.nanoTime() % 1000000000L);
    }

    JsonNode in(String phone) throws Exception {
        return call(get("/user/login").param("username", phone).param("password", phone));
    }

    String role(String token, String name) throws Exception {
        call(post("/role/add"), token, Map.of("roleName", name));
        return call(get("/role/getRoles"), token, null).at("/data/0/roleId").asText();
    }

    @Test
    void users() throws Exception {
        BaseUser admin = newUser(3), other = newUser(2);
        String at = login(admin), role = role(at, "仓管"), p = phone(), p2 = phone();
        assertEquals(200, code(call(post("/user/add"), at, Map.of("mold", 1, "userPhone", p, "roleId", role))));
        assertEquals(ALREADY_EXIST_PHONE.getCode(), code(call(post("/user/add"), at, Map.of("mold", 1, "userPhone", p))));
        assertEquals(BIND_ERROR.getCode(), code(call(post("/user/add"), at, Map.of())));
        JsonNode login = in(p).get("data");
        String id = login.at("/user/userId").asText(), st = login.get("token").asText();
        assertEquals(role, login.get("roleKey").asText());
        assertEquals(USER_UPDATE_ERROR_NO_ACCOUNT.getCode(), code(call(post("/user/add"), at, Map.of("mold", 2, "userId", "x"))));
        call(post("/user/add"), at, Map.of("mold", 2, "userId", id, "userPhone", p2));
        JsonNode u = call(get("/user/getUser").param("userId", id), at, null).get("data");
        assertEquals(p2 + role, u.get("userPhone").asText() + u.get("roleId").asText());

        for (String t : List.of(at, st)) {
            JsonNode page = call(get("/user/getUsersAll").param("realName", other.getRealName())
                    .param("userPhone", other.getUserPhone()), t, null);
            assertEquals(t == at ? 1 : 0, page.at("/data/total").asInt());
        }
        for (JsonNode g : call(get("/user/getOrganizational"), st, null).get("data")) {
            assertEquals(g.get("roleId").isNull() ? admin.getUserId() : id, g.at("/users/0/userId").asText());
        }

        call(put("/user/ChangePassword").param("newPassword", "n1"), st, null);
        assertEquals(USER_LOGIN_ERROR.getCode(), code(in(p2)));
        call(post("/user/resetPwd"), at, Map.of("uid", id));
        assertEquals(USER_NOT_EXISTS.getCode(), code(call(post("/user/resetPwd"), at, Map.of("uid", "x"))));
        call(put("/user/disableUser").param("userId", id), at, null);
        assertEquals(USER_IS_DISABLED.getCode(), code(in(p2)));
        call(put("/user/disableUser").param("userId", id), at, null);
        st = in(p2).at("/data/token").asText();
        call(put("/user/deleteUser").param("userId", id), at, null);
        assertEquals(JWT_ERROR.getCode(), code(call(get("/common/getRegion"), st, null)));
        assertEquals(USER_LOGIN_ERROR.getCode(), code(in(p2)));
    }

    @Test
    void excelImportAndWarehouseBinding() throws Exception {
        BaseUser admin = newUser(3), staff = newUser(2, admin.getCompanyId());
        String token = login(admin), p1 = phone(), p2 = phone();
        var book = new XSSFWorkbook();
        var sheet = book.createSheet();
        sheet.createRow(0).createCell(0).setCellValue("姓名");
        sheet.createRow(1).createCell(1).setCellValue(p1);
        sheet.createRow(2).createCell(1).setCellValue(Double.parseDouble(p2));
        var out = new ByteArrayOutputStream();
        book.write(out);
        for (Object[] f : new Object[][] {{"u.xlsx", out.toByteArray(), 200}, {"u.xls", new byte[0], EXCL_NULL_ERROR.getCode()},
                {"u.txt", new byte[1], EXCL_TYPE_ERROR.getCode()}}) {
            MockMultipartFile file = new MockMultipartFile("file", (String) f[0], null, (byte[]) f[1]);
            assertEquals(f[2], code(call(multipart("/user/excelAddUser").file(file), token, null)));
        }
        assertEquals(admin.getCompanyId(), in(p1).at("/data/user/companyId").asText());
        assertEquals(200, code(in(p2)));

        InvWhse w = new InvWhse();
        w.setWhseId("W" + staff.getUserId());
        w.setCompanyId(admin.getCompanyId());
        w.setVisible(0);
        w.setIsValid(true);
        whseMapper.insert(w);
        for (BaseUser u : List.of(staff, admin)) {
            call(post("/user/whseRel"), token, Map.of("userIds", List.of(u.getUserId()), "whseId", w.getWhseId()));
            assertEquals(u == staff, whseService.checkUserWarehouse(w.getWhseId(), staff.getUserId()));
        }
    }

    @Test
    void roles() throws Exception {
        String token = loginNewAdmin(), id = role(token, "主管");
        assertEquals(Role_Name_Existed.getCode(), code(call(post("/role/add"), token, Map.of("roleName", "主管"))));
        assertEquals(ROLE_COMMENT_ERROR.getCode(), code(call(post("/role/add"), token, Map.of("roleComment", "x".repeat(201)))));
        assertEquals(No_Role_Name.getCode(), code(call(post("/role/add"), token, Map.of())));
        assertEquals(No_Role_Id.getCode(), code(call(get("/role/getRoleAuthorities"), token, null)));
        JsonNode groups = call(get("/role/getRoleAuthorities").param("roleId", id), token, null).get("data");
        ((ObjectNode) groups.at("/0/authorities/0")).put("isEnable", false);
        call(put("/role/updateRole"), token, Map.of("roleId", id, "authorities", groups));
        JsonNode menu = call(get("/role/getRoleAuthorities").param("roleId", id), token, null).at("/data/0");
        assertEquals("用户管理false新增用户true", menu.at("/menu/authorityName").asText() + menu.at("/authorities/0/isEnable")
                + menu.at("/authorities/0/authorityName").asText() + menu.at("/authorities/1/isEnable"));
        assertEquals(Role_Id_Invalid.getCode(), code(call(put("/role/delete").param("roleId", "x"), token, null)));
        call(put("/role/delete").param("roleId", id), token, null);
        assertEquals(0, call(get("/role/getRoles"), token, null).get("data").size());
    }
}
