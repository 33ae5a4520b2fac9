package com.braratra.ierp.biz;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.braratra.ierp.api.vo.FuzzyQueryVo;
import com.braratra.ierp.api.vo.OrganizationalStructureVo;
import com.braratra.ierp.api.vo.UserJwtVo;
import com.braratra.ierp.api.vo.UserLoginVo;
import com.braratra.ierp.api.vo.UserUpdateVo;
import com.braratra.ierp.api.vo.UserViewVo;
import com.braratra.ierp.api.vo.selectVo.UserWhseRelVo;
import com.braratra.ierp.biz.util.JwtUtil;
import com.braratra.ierp.common.constant.ErrorCode;
import com.braratra.ierp.common.util.BeanUtil;
import com.braratra.ierp.common.util.EncryptUtil;
import com.braratra.ierp.common.vo.Response;
import com.braratra.ierp.dao.entity.BaseUser;
import com.braratra.ierp.dao.mapper.BaseUserMapper;

import java.time.LocalDateTime;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用户服务
 */
@Service
public class BaseUserService extends ServiceImpl<BaseUserMapper, BaseUser> {
    @Autowired
    private RedisService redisService;

    /**
     * 校验手机号和密码，成功时返回新token并保存为该用户当前token，失败时返回空串
     */
    public String login(BaseUser user) {
        QueryWrapper<BaseUser> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("user_phone", user.getUserPhone());
        queryWrapper.eq("is_valid", 1);
        BaseUser baseUser = getOne(queryWrapper);
        if (baseUser == null
                || !EncryptUtil.encryptPassword(user.getPassword(), baseUser.getSalt()).equals(baseUser.getPassword())) {
            return "";
        }
        UserJwtVo userJwtVo = new UserJwtVo();
        BeanUtil.copyProperties(baseUser, userJwtVo);
        String token = JwtUtil.createToken(userJwtVo);
        redisService.saveToken(baseUser.getUserId(), token);
        return token;
    }

    public Response<UserLoginVo> appLogIn(String token) {
        if (StringUtils.isBlank(token)) {
            return Response.fail(ErrorCode.USER_LOGIN_ERROR);
        }
        String userId = JwtUtil.getCurrentUser(token).getUserId();
        UserLoginVo loginVo = new UserLoginVo();
        loginVo.setToken(token);
        loginVo.setRoleKey(getRoleKey(userId));
        loginVo.setUser(getOneRole(userId));
        return Response.success("用户登录成功", loginVo);
    }

    public void logout(String userId) {
        redisService.deleteToken(userId);
    }

    public Response updatePassword(String oldPassword, String newPassword, HttpServletRequest request) {
        String userId = JwtUtil.getCurrentUser(request.getHeader("token")).getUserId();
        BaseUser user = getById(userId);
        if (!EncryptUtil.encryptPassword(oldPassword, user.getSalt()).equals(user.getPassword())) {
            return Response.fail(ErrorCode.USER_LOGIN_ERROR);
        }
        BaseUser baseUser = new BaseUser();
        baseUser.setUserId(userId);
        baseUser.setPassword(EncryptUtil.encryptPassword(newPassword, user.getSalt()));
        baseUser.setUpdateTime(LocalDateTime.now());
        return Response.success("密码修改成功", updateById(baseUser));
    }

    /**
     * 用户及其公司、角色
     */
    public UserViewVo getOneRole(String userId) {
        return baseMapper.selectUserView(userId);
    }

    /**
     * 用户当前角色的ID，无角色时为null
     */
    public String getRoleKey(String userId) {
        UserViewVo userViewVo = getOneRole(userId);
        return userViewVo == null ? null : userViewVo.getRoleId();
    }

    public Response addUser(UserUpdateVo userUpdateVo, HttpServletRequest request) {
        throw new UnsupportedOperationException("Users and roles: make every endpoint of UserController and RoleController work");
    }

    public void updateCompany(String companyId, String userId) {
        throw new UnsupportedOperationException("Users and roles: make every endpoint of UserController and RoleController work");
    }

    public Boolean setUserRole(String userId, String roleId, String createdBy) {
        throw new UnsupportedOperationException("Users and roles: make every endpoint of UserController and RoleController work");
    }

    public Boolean updateEnable(String userId) {
        throw new UnsupportedOperationException("Users and roles: make every endpoint of UserController and RoleController work");
    }

    public UserViewVo getOneDat(String userId) {
        throw new UnsupportedOperationException("Users and roles: make every endpoint of UserController and RoleController work");
    }

    public IPage<UserViewVo> getUsers(Long page, Long pageSize, FuzzyQueryVo fuzzyQueryVo, String userId,
            String companyId, Integer type) {
        throw new UnsupportedOperationException("Users and roles: make every endpoint of UserController and RoleController work");
    }

    public boolean excelAddUser(Workbook workbook, UserJwtVo currentUser) {
        throw new UnsupportedOperationException("Users and roles: make every endpoint of UserController and RoleController work");
    }

    public void userWhseRel(UserWhseRelVo userWhseRelVo, UserJwtVo currentUser) {
        throw new UnsupportedOperationException("Users and roles: make every endpoint of UserController and RoleController work");
    }

    public List<OrganizationalStructureVo> getOrganizational(UserJwtVo currentUser) {
        throw new UnsupportedOperationException("Users and roles: make every endpoint of UserController and RoleController work");
    }
}
