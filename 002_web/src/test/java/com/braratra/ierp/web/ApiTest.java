/*
 * Base class for the API tests. Subclasses create users and companies directly through the
 * services, log in through the real /user/login endpoint, then drive endpoints with call and check
 * the code field of each JSON reply. login returns the token, and the overloaded call sends it as
 * the token header.
 */
package com.braratra.ierp.web;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.braratra.ierp.biz.BaseCompanyService;
import com.braratra.ierp.biz.BaseUserService;
import com.braratra.ierp.biz.CommonService;
import com.braratra.ierp.common.util.EncryptUtil;
import com.braratra.ierp.dao.entity.BaseCompany;
import com.braratra.ierp.dao.entity.BaseUser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Test support: the whole application over MockMvc on the real database and Redis, and a fresh
 * company with its own user for each caller, so that tests do not share sessions.
 */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class ApiTest {
    /**
     * Jackson mapper shared for serialising request bodies and parsing replies.
     */
    protected static final ObjectMapper JSON = new ObjectMapper();

    @Autowired
    protected MockMvc mvc;
    @Autowired
    protected BaseUserService userService;
    @Autowired
    protected BaseCompanyService companyService;
    @Autowired
    protected CommonService commonService;

    /** A new company and a user of the given type in it; the password is the phone. */
    protected BaseUser newUser(int type) {
        BaseCompany company = new BaseCompany();
        // The company id comes from the BASE_COMPANY sequence, and the name embeds that id so
        // names stay distinct between runs.
        company.setCompanyId(commonService.getSequence("BASE_COMPANY", null));
        company.setCompanyName("测试公司" + company.getCompanyId());
        company.setIsEnable(true);
        company.setIsValid(true);
        companyService.save(company);
        return newUser(type, company.getCompanyId());
    }

    protected BaseUser newUser(int type, String companyId) {
        BaseUser user = new BaseUser();
        user.setUserId(commonService.getSequence("BASE_USER", companyId));
        // The phone is "19" followed by the numeric user id padded to nine digits; id 42, for
        // example, gives 19000000042. The id must parse as a long.
        user.setUserPhone(String.format("19%09d", Long.parseLong(user.getUserId())));
        user.setSalt(EncryptUtil.createSalt());
        // The password is the phone hashed with a fresh salt, which is why login sends the phone
        // as both username and password.
        user.setPassword(EncryptUtil.encryptPassword(user.getUserPhone(), user.getSalt()));
        user.setRealName("测试用户" + user.getUserId());
        user.setCompanyId(companyId);
        user.setType(type);
        user.setIsEnable(true);
        user.setIsValid(true);
        user.setCreateTime(LocalDateTime.now());
        userService.save(user);
        return user;
    }

    protected String login(BaseUser user) throws Exception {
        // Reads data.token from the login reply. A missing node yields an empty string rather than
        // an exception.
        return call(post("/user/login").param("username", user.getUserPhone()).param("password", user.getUserPhone()))
                .at("/data/token").asText();
    }

    /** A new type-3 user in a new company, logged in: the token. */
    protected String loginNewAdmin() throws Exception {
        return login(newUser(3));
    }

    protected JsonNode call(MockHttpServletRequestBuilder request) throws Exception {
        // Decodes the body as UTF-8 so that Chinese text in replies compares correctly.
        return JSON.readTree(mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    protected JsonNode call(MockHttpServletRequestBuilder request, String token, Object body) throws Exception {
        // A null token sends no header, which exercises the unauthenticated path; a null body
        // sends no content.
        if (token != null) {
            request.header("token", token);
        }
        if (body != null) {
            request.contentType("application/json").content(JSON.writeValueAsString(body));
        }
        return call(request);
    }

    protected static int code(JsonNode response) {
        // The reply's code field, which tests compare with 200 or with an ErrorCode's code.
        return response.get("code").asInt();
    }
}
