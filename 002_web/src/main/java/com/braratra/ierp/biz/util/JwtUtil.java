/*
 * Issues and checks HMAC-SHA256 signed login tokens carrying userId, realName and companyId.
 * Spring injects the secret and the lifetime through instance setters that write static fields.
 * The static methods therefore work only after this bean has been created.
 */
package com.braratra.ierp.biz.util;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.JWTVerificationException;
import com.auth0.jwt.interfaces.DecodedJWT;
import com.braratra.ierp.api.vo.UserJwtVo;
import com.braratra.ierp.common.constant.ErrorCode;
import com.braratra.ierp.common.exception.BizException;

import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 生成和解析登录token
 */
@Component
public class JwtUtil {
    /**
     * Static so the static methods can reach them; set once by the setters below and shared by
     * every caller.
     */
    private static Algorithm algorithm;
    private static long expireMillis;

    @Value("${jwt.secret}")
    public void setSecret(String secret) {
        algorithm = Algorithm.HMAC256(secret);
    }

    @Value("${jwt.expire-hours}")
    public void setExpireHours(long expireHours) {
        // Hours become milliseconds: 24 gives 24 × 3600 × 1000 = 86,400,000. The long parameter
        // keeps the product in long arithmetic.
        expireMillis = expireHours * 3600 * 1000;
    }

    public static String createToken(UserJwtVo user) {
        // The expiry is fixed when the token is issued: the current time plus expireMillis.
        return JWT.create()
                .withClaim("userId", user.getUserId())
                .withClaim("realName", user.getRealName())
                .withClaim("companyId", user.getCompanyId())
                .withExpiresAt(new Date(System.currentTimeMillis() + expireMillis))
                .sign(algorithm);
    }

    public static UserJwtVo getCurrentUser(String token) {
        if (StringUtils.isBlank(token)) {
            throw new BizException(ErrorCode.JWT_ERROR);
        }
        try {
            // verify checks the signature with the same secret and rejects expired tokens, raising
            // JWTVerificationException in both cases.
            DecodedJWT jwt = JWT.require(algorithm).build().verify(token);
            UserJwtVo user = new UserJwtVo();
            user.setUserId(jwt.getClaim("userId").asString());
            user.setRealName(jwt.getClaim("realName").asString());
            user.setCompanyId(jwt.getClaim("companyId").asString());
            return user;
        } catch (JWTVerificationException e) {
            // Blank tokens and failed verifications both become the same JWT_ERROR, so callers
            // cannot tell them apart.
            throw new BizException(ErrorCode.JWT_ERROR);
        }
    }
}
