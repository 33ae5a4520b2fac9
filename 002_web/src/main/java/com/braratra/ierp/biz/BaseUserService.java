/*
 * User service built on MyBatis-Plus. login checks a salted SHA-256 hash, issues a JWT and stores
 * it in Redis under the user id, and logout deletes it. It adds users one at a time or from a
 * spreadsheet, replaces role links by invalidating old rows, toggles the enabled flag, and pages
 * and groups users through joined views from the mapper. Warehouse rebinding is handed to
 * InventoryWarehouseService. Phone uniqueness, login and both listings only consider rows with
 * is_valid 1.
 */
package com.braratra.ierp.biz;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.braratra.ierp.api.vo.FuzzyQueryVo;
import com.braratra.ierp.api.vo.OrganizationalStructureVo;
import com.braratra.ierp.api.vo.UserJwtVo;
import com.braratra.ierp.api.vo.UserLoginVo;
import com.braratra.ierp.api.vo.UserUpdateVo;
import com.braratra.ierp.api.vo.UserViewVo;
import com.braratra.ierp.api.vo.selectVo.UserWhseRelVo;
import com.braratra.ierp.biz.util.ExcelUtil;
import com.braratra.ierp.biz.util.JwtUtil;
import com.braratra.ierp.common.constant.ErrorCode;
import com.braratra.ierp.common.exception.BizException;
import com.braratra.ierp.common.util.BeanUtil;
import com.braratra.ierp.common.util.EncryptUtil;
import com.braratra.ierp.common.vo.Response;
import com.braratra.ierp.dao.entity.BaseUser;
import com.braratra.ierp.dao.entity.SysUserRole;
import com.braratra.ierp.dao.mapper.BaseUserMapper;
import com.braratra.ierp.dao.mapper.SysUserRoleMapper;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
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
    @Autowired
    private CommonService commonService;
    @Autowired
    private SysUserRoleMapper sysUserRoleMapper;
    @Autowired
    private InventoryWarehouseService inventoryWarehouseService;

    /**
     * 校验手机号和密码，成功时返回新token并保存为该用户当前token，失败时返回空串
     */
    public String login(BaseUser user) {
        QueryWrapper<BaseUser> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("user_phone", user.getUserPhone());
        queryWrapper.eq("is_valid", 1);
        // addUser refuses a phone already held by a valid row, so at most one valid row per phone
        // is created through this service.
        BaseUser baseUser = getOne(queryWrapper);
        // The stored hash is recomputed from the given password and the row's own salt. An unknown
        // phone and a wrong password both return the same empty string.
        if (baseUser == null
                || !EncryptUtil.encryptPassword(user.getPassword(), baseUser.getSalt()).equals(baseUser.getPassword())) {
            return "";
        }
        UserJwtVo userJwtVo = new UserJwtVo();
        // Only userId, realName and companyId reach the token, copied by matching property names.
        BeanUtil.copyProperties(baseUser, userJwtVo);
        String token = JwtUtil.createToken(userJwtVo);
        // The token is stored under the user's id, and logout and delUserToken remove it by that
        // same id.
        redisService.saveToken(baseUser.getUserId(), token);
        return token;
    }

    /**
     * Expects the string login returned. A blank one, which is login's failure case, becomes
     * USER_LOGIN_ERROR. Otherwise the user id is read back from the token, and the reply adds the
     * role id and user view.
     */
    public Response<UserLoginVo> appLogIn(String token) {
        if (StringUtils.isBlank(token)) {
            return Response.fail(ErrorCode.USER_LOGIN_ERROR);
        }
        String userId = JwtUtil.getCurrentUser(token).getUserId();
        UserLoginVo loginVo = new UserLoginVo();
        loginVo.setToken(token);
        // getRoleKey and getOneRole each call selectUserView, so the view is fetched twice per
        // login.
        loginVo.setRoleKey(getRoleKey(userId));
        loginVo.setUser(getOneRole(userId));
        return Response.success("用户登录成功", loginVo);
    }

    public void logout(String userId) {
        redisService.deleteToken(userId);
    }

    public Response updatePassword(String oldPassword, String newPassword, HttpServletRequest request) {
        // The user is identified from the token header, not from anything in the request body.
        String userId = JwtUtil.getCurrentUser(request.getHeader("token")).getUserId();
        BaseUser user = getById(userId);
        // The old password is checked against the stored salt, and the new hash below reuses that
        // same salt.
        if (!EncryptUtil.encryptPassword(oldPassword, user.getSalt()).equals(user.getPassword())) {
            return Response.fail(ErrorCode.USER_LOGIN_ERROR);
        }
        // A fresh entity with only id, password and update time is written. updateById skips null
        // fields by default, so the other columns stay as they were.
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

    /**
     * 新增用户（密码为手机号），给了角色时关联角色
     */
    public Response addUser(UserUpdateVo userUpdateVo, HttpServletRequest request) {
        // The payload's companyId wins, and only a null value makes this read the token header.
        // excelAddUser always sets it and passes a null request.
        String companyId = userUpdateVo.getCompanyId() != null ? userUpdateVo.getCompanyId()
                : JwtUtil.getCurrentUser(request.getHeader("token")).getCompanyId();
        QueryWrapper<BaseUser> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("user_phone", userUpdateVo.getUserPhone());
        queryWrapper.eq("is_valid", 1);
        // Only valid rows are counted, so a phone held by an invalidated user can be reused.
        if (count(queryWrapper) > 0) {
            return Response.fail(ErrorCode.ALREADY_EXIST_PHONE);
        }
        BaseUser user = new BaseUser();
        // The copy comes first, and the fixed values below then overwrite what was copied: id,
        // company, salt, password, enable and valid flags, and create time.
        BeanUtil.copyProperties(userUpdateVo, user);
        user.setUserId(commonService.getSequence("BASE_USER", companyId));
        user.setCompanyId(companyId);
        user.setSalt(EncryptUtil.createSalt());
        // The first password is the phone number itself, hashed with the fresh salt. A user added
        // with phone P first logs in with P as the password.
        user.setPassword(EncryptUtil.encryptPassword(user.getUserPhone(), user.getSalt()));
        // A missing type defaults to 2, and a given type is kept.
        user.setType(user.getType() == null ? 2 : user.getType());
        user.setIsEnable(true);
        user.setIsValid(true);
        user.setCreateTime(LocalDateTime.now());
        save(user);
        // createdBy comes from the payload copy, so it is null unless the caller set it.
        if (StringUtils.isNotBlank(userUpdateVo.getRoleId())) {
            setUserRole(user.getUserId(), userUpdateVo.getRoleId(), user.getCreatedBy());
        }
        return Response.success("用户添加成功");
    }

    public void updateCompany(String companyId, String userId) {
        // Partial update: only company_id changes, because the other fields stay null.
        BaseUser user = new BaseUser();
        user.setUserId(userId);
        user.setCompanyId(companyId);
        updateById(user);
    }

    /**
     * 作废用户原有角色，关联新角色
     */
    public Boolean setUserRole(String userId, String roleId, String createdBy) {
        SysUserRole invalid = new SysUserRole();
        invalid.setIsValid(false);
        // All existing link rows for the user are marked invalid first. Afterwards at most one
        // valid link remains, and a blank roleId leaves the user with none.
        sysUserRoleMapper.update(invalid, new QueryWrapper<SysUserRole>().eq("user_id", userId));
        if (StringUtils.isBlank(roleId)) {
            return true;
        }
        SysUserRole userRole = new SysUserRole();
        userRole.setUserRoleId(commonService.getSequence("SYS_USER_ROLE", null));
        userRole.setUserId(userId);
        userRole.setRoleId(roleId);
        userRole.setIsValid(true);
        userRole.setCreatedBy(createdBy);
        userRole.setCreateTime(LocalDateTime.now());
        // Reports whether the insert affected a row.
        return sysUserRoleMapper.insert(userRole) > 0;
    }

    /**
     * 切换启用状态，返回新状态
     */
    public Boolean updateEnable(String userId) {
        BaseUser user = getById(userId);
        if (user == null) {
            throw new BizException(ErrorCode.USER_NOT_EXISTS);
        }
        // A null flag counts as disabled and so becomes true. Otherwise true becomes false and
        // false becomes true.
        user.setIsEnable(!Boolean.TRUE.equals(user.getIsEnable()));
        // The whole loaded entity is written back, carrying the new flag.
        updateById(user);
        return user.getIsEnable();
    }

    public UserViewVo getOneDat(String userId) {
        return baseMapper.selectUserView(userId);
    }

    /**
     * 按姓名、手机号模糊查询有效用户；type 3 看全部公司，其余只看本公司
     */
    public IPage<UserViewVo> getUsers(Long page, Long pageSize, FuzzyQueryVo fuzzyQueryVo, String userId,
            String companyId, Integer type) {
        QueryWrapper<BaseUser> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("u.is_valid", 1);
        queryWrapper.like(StringUtils.isNotBlank(fuzzyQueryVo.getRealName()), "u.real_name", fuzzyQueryVo.getRealName());
        queryWrapper.like(StringUtils.isNotBlank(fuzzyQueryVo.getUserPhone()), "u.user_phone", fuzzyQueryVo.getUserPhone());
        // The company filter applies unless type is exactly 3, so a null type is also limited to
        // companyId.
        queryWrapper.eq(!Integer.valueOf(3).equals(type), "u.company_id", companyId);
        queryWrapper.orderByDesc("u.create_time");
        // Columns carry the u. prefix, which must match the alias the mapper's paged query uses
        // for the user table.
        return baseMapper.selectUserPage(new Page<>(page, pageSize), queryWrapper);
    }

    /**
     * 导入用户：第一页，首行表头，每行 A 姓名、B 手机号；手机号已存在的行跳过
     */
    public boolean excelAddUser(Workbook workbook, UserJwtVo currentUser) {
        Sheet sheet = workbook.getSheetAt(0);
        // added becomes true once any row with a phone reaches addUser. A sheet with no such rows
        // returns false.
        boolean added = false;
        // Row 0 is the header. getLastRowNum is a zero-based index, so the loop runs up to and
        // including the last row.
        for (int i = 1; i <= sheet.getLastRowNum(); i++) {
            Row row = sheet.getRow(i);
            // Missing rows and rows with an empty phone cell are skipped.
            String phone = row == null ? "" : ExcelUtil.text(row.getCell(1));
            if (phone.isEmpty()) {
                continue;
            }
            UserUpdateVo vo = new UserUpdateVo();
            vo.setRealName(ExcelUtil.text(row.getCell(0)));
            vo.setUserPhone(phone);
            // Company and author fields come from the importing user, so addUser never needs the
            // null request.
            vo.setCompanyId(currentUser.getCompanyId());
            vo.setCreatedBy(currentUser.getUserId());
            vo.setCreator(currentUser.getRealName());
            // A duplicate phone makes addUser return a failure Response rather than throw, so the
            // loop moves on to the next row.
            addUser(vo, null);
            added = true;
        }
        return added;
    }

    /**
     * 仓库改绑为这些用户
     */
    public void userWhseRel(UserWhseRelVo userWhseRelVo, UserJwtVo currentUser) {
        inventoryWarehouseService.rebindUsers(userWhseRelVo.getWhseId(), userWhseRelVo.getUserIds(), currentUser);
    }

    /**
     * 本公司有效用户按角色分组，无角色的用户一组
     */
    public List<OrganizationalStructureVo> getOrganizational(UserJwtVo currentUser) {
        QueryWrapper<BaseUser> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("u.company_id", currentUser.getCompanyId());
        queryWrapper.eq("u.is_valid", 1);
        // Sorting by role id keeps each role's users adjacent, and the LinkedHashMap preserves
        // groups in first-seen order.
        queryWrapper.orderByAsc("r.role_id");
        Map<String, OrganizationalStructureVo> groups = new LinkedHashMap<>();
        for (UserViewVo user : baseMapper.selectUserList(queryWrapper)) {
            // Users with no role have a null roleId, and a LinkedHashMap accepts a null key, so
            // they form one group whose role name is also null.
            OrganizationalStructureVo group = groups.computeIfAbsent(user.getRoleId(), k -> {
                OrganizationalStructureVo vo = new OrganizationalStructureVo();
                vo.setRoleId(user.getRoleId());
                vo.setRoleName(user.getRoleName());
                vo.setUsers(new ArrayList<>());
                return vo;
            });
            group.getUsers().add(user);
        }
        // Returns a new list of groups, which is empty when the company has no valid users.
        return new ArrayList<>(groups.values());
    }
}
