/*
 * Checks login, token handling and the common endpoints end to end through MockMvc. Web login
 * (/user/login) and app login (/app/appLogIn) both hand out a token, which call passes on to later
 * requests, and logout on either path makes the server refuse that token afterwards. Users made by
 * newUser log in with their phone number as password, and an account with a fixed phone must
 * already be in the database.
 */
package com.braratra.ierp.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.braratra.ierp.common.constant.ErrorCode;
import com.braratra.ierp.dao.entity.BaseUser;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;

class SignInTest extends ApiTest {

    @Test
    void pingAnswersWithoutToken() throws Exception {
        // Sent with no token at all, ping still answers with its plain-text body.
        assertEquals("ping", mvc.perform(get("/common/ping")).andReturn().getResponse().getContentAsString());
    }

    @Test
    void seededAdministratorLogsInAndErrorsAreNamed() throws Exception {
        JsonNode ok = call(post("/user/login").param("username", "13800000000").param("password", "13800000000"));
        assertEquals(200, code(ok));
        assertFalse(ok.at("/data/token").asText().isEmpty());
        assertEquals("13800000000", ok.at("/data/user/userPhone").asText());
        assertEquals(3, ok.at("/data/user/type").asInt());

        JsonNode wrong = call(post("/user/login").param("username", "13800000000").param("password", "bad"));
        assertEquals(ErrorCode.USER_LOGIN_ERROR.getCode(), code(wrong));
        // An empty username gets its own NO_USER_PHONE code, while a wrong password gets
        // USER_LOGIN_ERROR.
        JsonNode empty = call(post("/user/login").param("username", "").param("password", "x"));
        assertEquals(ErrorCode.NO_USER_PHONE.getCode(), code(empty));
        // GET on the login URL is refused with HTTP status 405, so login is not mapped for GET.
        assertEquals(405, mvc.perform(get("/user/login").param("username", "13800000000").param("password", "13800000000"))
                .andReturn().getResponse().getStatus());
    }

    @Test
    void endpointsRefuseMissingBadAndEndedTokens() throws Exception {
        assertEquals(ErrorCode.JWT_ERROR.getCode(), code(call(get("/common/getRegion"))));
        // A malformed token gets the same JWT_ERROR code as a missing one.
        assertEquals(ErrorCode.JWT_ERROR.getCode(), code(call(get("/common/getRegion"), "not-a-token", null)));

        String token = loginNewAdmin();
        assertEquals(200, code(call(get("/common/getRegion"), token, null)));
        // The token works right before logout and fails right after, so logout ends it on the
        // server rather than leaving it valid until it expires.
        assertEquals(200, code(call(get("/user/logout"), token, null)));
        assertEquals(ErrorCode.JWT_ERROR.getCode(), code(call(get("/common/getRegion"), token, null)));

        BaseUser appUser = newUser(1);
        String appToken = call(post("/app/appLogIn").param("userPhone", appUser.getUserPhone())
                .param("passWord", appUser.getUserPhone())).at("/data/token").asText();
        // Logging out through the app path also ends the token for web endpoints such as
        // getRegion.
        assertEquals(200, code(call(get("/app/appLogOut"), appToken, null)));
        assertEquals(ErrorCode.JWT_ERROR.getCode(), code(call(get("/common/getRegion"), appToken, null)));
    }

    @Test
    void appLoginRefusesDisabledUser() throws Exception {
        BaseUser user = newUser(1);
        JsonNode ok = call(post("/app/appLogIn").param("userPhone", user.getUserPhone()).param("passWord", user.getUserPhone()));
        assertEquals(200, code(ok));
        assertEquals(user.getUserId(), ok.at("/data/user/userId").asText());

        // The account is disabled straight through userService, bypassing the API, and the next
        // app login must see the flag.
        user.setIsEnable(false);
        userService.updateById(user);
        JsonNode disabled = call(post("/app/appLogIn").param("userPhone", user.getUserPhone()).param("passWord", user.getUserPhone()));
        assertEquals(ErrorCode.USER_IS_DISABLED.getCode(), code(disabled));
        // An unknown phone gets the same USER_LOGIN_ERROR code that the web login gives for a
        // wrong password.
        JsonNode unknown = call(post("/app/appLogIn").param("userPhone", "1").param("passWord", "1"));
        assertEquals(ErrorCode.USER_LOGIN_ERROR.getCode(), code(unknown));
    }

    @Test
    void appChangePasswordNeedsTheOldOne() throws Exception {
        BaseUser user = newUser(2);
        String token = login(user);
        JsonNode wrong = call(put("/app/appChangePassword"), token, Map.of("oldPassWord", "bad", "newPassWord", "n1"));
        // Only some non-200 code is required here, not a particular error.
        assertNotEquals(200, code(wrong));

        JsonNode ok = call(put("/app/appChangePassword"), token,
                Map.of("oldPassWord", user.getUserPhone(), "newPassWord", "n1"));
        assertEquals(200, code(ok));
        // The web login then accepts the new password, so both login paths check one stored
        // password.
        assertEquals(200, code(call(post("/user/login").param("username", user.getUserPhone()).param("password", "n1"))));
    }

    @Test
    void getIdGivesNewIdsAndRefusesEmptyTable() throws Exception {
        String token = loginNewAdmin();
        String first = call(post("/common/getId"), token, Map.of("tableName", "SYS_ROLE")).get("data").asText();
        String second = call(post("/common/getId"), token, Map.of("tableName", "SYS_ROLE")).get("data").asText();
        assertNotEquals(first, second);
        // An empty tableName shows up as HTTP status 400, so the request is built by hand and the
        // status is read directly.
        int status = mvc.perform(post("/common/getId").header("token", token).contentType("application/json")
                .content("{\"tableName\":\"\"}")).andReturn().getResponse().getStatus();
        assertEquals(400, status);
    }

    @Test
    void concurrentGetIdCallsAllAnswerWithDifferentIds() throws Exception {
        String token = loginNewAdmin();
        // A table name unique to this run makes its sequence start fresh, which is why id 1 must
        // be among the answers.
        Map<String, String> table = Map.of("tableName", "T" + System.nanoTime());
        // Twenty threads for twenty calls let all the requests run at once; a duplicate id would
        // shrink the set below 20.
        ExecutorService pool = Executors.newFixedThreadPool(20);
        List<Future<JsonNode>> calls = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            calls.add(pool.submit(() -> call(post("/common/getId"), token, table)));
        }
        Set<String> ids = new HashSet<>();
        for (Future<JsonNode> answer : calls) {
            // Future.get waits for each call, and an exception thrown inside a call is rethrown
            // here wrapped in ExecutionException, failing the test.
            assertEquals(200, code(answer.get()));
            ids.add(answer.get().get("data").asText());
        }
        pool.shutdown();
        assertEquals(20, ids.size());
        assertTrue(ids.contains("1"));
    }

    @Test
    void regionTreeHoldsProvincesWithTheirCities() throws Exception {
        JsonNode regions = call(get("/common/getRegion"), loginNewAdmin(), null).get("data");
        JsonNode zhejiang = null;
        for (JsonNode region : regions) {
            // Every top-level region must have pid 0.
            assertEquals(0, region.get("pid").asInt());
            if ("浙江省".equals(region.get("regionName").asText())) {
                zhejiang = region;
            }
        }
        // If no region is named 浙江省, zhejiang stays null and this line fails with
        // NullPointerException.
        assertEquals("杭州市", zhejiang.at("/sonRegionList/0/regionName").asText());
    }
}
