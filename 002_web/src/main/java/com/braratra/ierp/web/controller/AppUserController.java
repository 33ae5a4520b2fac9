/*
 * Serves the app-side user endpoints: phone and password login, password change and logout. Login
 * first rejects an empty phone or password. It then gets a login string from the user service and
 * looks up a valid user by phone. If that user is enabled, the service's appLogIn turns the string
 * into the response. Password change passes the request to the service unchanged. Logout reads the
 * user id from the JWT in the "token" header and asks the service to log that user out.
 */
package com.braratra.ierp.web.controller;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.braratra.ierp.api.vo.AppLoginVo;
import com.braratra.ierp.api.vo.UpdatePassWord;
import com.braratra.ierp.api.vo.UserLoginVo;
import com.braratra.ierp.biz.BaseUserService;
import com.braratra.ierp.biz.util.JwtUtil;
import com.braratra.ierp.common.annotation.FreeAuthentication;
import com.braratra.ierp.common.constant.ErrorCode;
import com.braratra.ierp.common.vo.Response;
import com.braratra.ierp.dao.entity.BaseUser;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description App用户
 **/
@Api(tags = "App用户管理")
@RestController
@RequestMapping("app")
public class AppUserController {
    private static final Logger log = LoggerFactory.getLogger(AppUserController.class);

    @Autowired
    private BaseUserService service;

    /**
     * @Description  App端登录功能
     * @param loginVo
     * @return com.braratra.ierp.common.vo.Response
     **/
    @ApiOperation("app用户登陆")
    @FreeAuthentication
    @PostMapping("appLogIn")
    public Response<UserLoginVo> login(AppLoginVo loginVo) {
        // StringUtils.isEmpty treats both null and "" as empty. The phone is checked before the
        // password, so a request missing both gets NO_USER_PHONE.
        if(StringUtils.isEmpty(loginVo.getUserPhone())){
            return Response.fail(ErrorCode.NO_USER_PHONE);
        }
        if(StringUtils.isEmpty(loginVo.getPassWord())){
            return Response.fail(ErrorCode.NO_PASSWORD);
        }
        BaseUser user = new BaseUser();
        user.setUserPhone(loginVo.getUserPhone());
        user.setPassword(loginVo.getPassWord());
        // service.login runs before the validity and enable checks below. Its string is held and
        // used only by appLogIn at the end.
        String login = service.login(user);
        QueryWrapper<BaseUser> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("user_phone",loginVo.getUserPhone());
        // Only rows with is_valid 1 match, so a phone whose user row is marked invalid ends with
        // USER_LOGIN_ERROR.
        queryWrapper.eq("is_valid",1);
        BaseUser baseUser = service.getOne(queryWrapper);
        if(baseUser == null){
            return Response.fail(ErrorCode.USER_LOGIN_ERROR);
        }
        // The same wrapper is reused, so this second query requires the phone, is_valid 1 and the
        // user_id found above all at once.
        queryWrapper.eq("user_id",baseUser.getUserId());
        BaseUser one = service.getOne(queryWrapper);
        // A user who exists and is valid but has isEnable false is refused with USER_IS_DISABLED
        // instead of receiving a login response.
        if(one.getIsEnable() == false){
            return Response.fail(ErrorCode.USER_IS_DISABLED);
        }
        return service.appLogIn(login);
    }

    /**
     * @Description  修改密码
     * @param updatePassWord
     * @return com.braratra.ierp.common.vo.Response
     **/
    @ApiOperation("修改密码")
    @PutMapping("appChangePassword")
    public Response changePassword(@RequestBody UpdatePassWord updatePassWord,HttpServletRequest request){
        // The old password is checked first, so an empty old password returns NO_PASSWORD even
        // when the new one is also empty.
        if(StringUtils.isEmpty(updatePassWord.getOldPassWord())){
            return Response.fail(ErrorCode.NO_PASSWORD);
        }
        if(StringUtils.isEmpty(updatePassWord.getNewPassWord())){
            return Response.fail(ErrorCode.NO_NEW_PASSWORD);
        }
        return service.updatePassword(updatePassWord.getOldPassWord(), updatePassWord.getNewPassWord(), request);
    }

    /**
     * @Description  用户退出
     * @param request
     * @return com.braratra.ierp.common.vo.Response
     **/
    @ApiOperation("用户退出")
    @GetMapping("appLogOut")
    public Response logout(HttpServletRequest request){
        // The user id comes from the JWT in the token header, not from a parameter. The result of
        // service.logout is ignored, so the success message is returned whatever it does.
        String token = request.getHeader("token");
        String userId = JwtUtil.getCurrentUser(token).getUserId();
        service.logout(userId);
        return Response.success("用户退出成功");
    }

}
