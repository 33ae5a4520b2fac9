/*
 * Manages company roles: creating a role, listing them, reading and updating a role's authority
 * switches, and deleting a role. The company id always comes from the caller's JWT. Handlers that
 * take a role id first load that role and reject it through isOwnRole unless it exists and belongs
 * to the caller's company. Queries are built with MyBatis-Plus QueryWrapper on column names, and
 * only rows with is_valid = 1 count as live roles. Deleting is soft: the role and every user-role
 * link to it are marked not valid instead of being removed.
 */
package com.braratra.ierp.web.controller;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.braratra.ierp.api.vo.RoleAuthorityGroupVo;
import com.braratra.ierp.api.vo.RoleAuthorityVo;
import com.braratra.ierp.api.vo.RoleUpdateVo;
import com.braratra.ierp.api.vo.RoleVo;
import com.braratra.ierp.biz.CommonService;
import com.braratra.ierp.biz.SysRoleAuthorityService;
import com.braratra.ierp.biz.SysRoleService;
import com.braratra.ierp.biz.SysUserRoleService;
import com.braratra.ierp.biz.util.JwtUtil;
import com.braratra.ierp.common.constant.ErrorCode;
import com.braratra.ierp.common.util.BeanUtil;
import com.braratra.ierp.common.vo.Response;
import com.braratra.ierp.dao.entity.SysRole;
import com.braratra.ierp.dao.entity.SysRoleAuthority;
import com.braratra.ierp.dao.entity.SysUserRole;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;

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

@Api(tags = "角色管理")
@RestController
@RequestMapping("role")
public class RoleController {

    private static final Logger log = LoggerFactory.getLogger(RoleController.class);

    /**
     * Handles SysRole rows. It is used for the name lookup, inserts, reads by id and the soft
     * delete.
     */
    @Autowired
    private SysRoleService service;
    @Autowired
    private SysRoleAuthorityService roleAuthorityService;
    @Autowired
    private SysUserRoleService userRoleService;
    /**
     * Supplies new role ids from a sequence keyed by table name and company.
     */
    @Autowired
    private CommonService commonService;

    /**
     * 新增角色
     *
     * @param request 请求
     * @return 响应
     */
    @ApiOperation(value = "新增角色")
    @PostMapping("add")
    public Response add(@RequestBody RoleVo roleVo, HttpServletRequest request) {
        //检验合法性
        String roleComment = roleVo.getRoleComment();
        // A null comment is allowed. A comment over 200 characters is refused before any database
        // access.
        if (roleComment != null && roleComment.length() > 200) {
            return Response.fail(ErrorCode.ROLE_COMMENT_ERROR);
        }
        // StringUtils.isEmpty is true for null and "", so a name made only of spaces still passes.
        if (StringUtils.isEmpty(roleVo.getRoleName())) {
            return Response.fail(ErrorCode.No_Role_Name);
        }

        String token = request.getHeader("token");
        String companyId = JwtUtil.getCurrentUser(token).getCompanyId();
        // Names only need to be unique among valid roles of the same company, so a deleted role's
        // name can be used again.
        QueryWrapper<SysRole> wrapper = new QueryWrapper<>();
        wrapper.eq("role_name", roleVo.getRoleName());
        wrapper.eq("company_id", companyId);
        wrapper.eq("is_valid", 1);
        SysRole sysRole = service.getOne(wrapper);
        if (sysRole != null) {
            return Response.fail(ErrorCode.Role_Name_Existed);
        }

        sysRole = new SysRole();
        // The company, creator fields and role id are set after the copy, so they overwrite
        // anything of the same name that came in the request body.
        BeanUtil.copyProperties(roleVo, sysRole);

        sysRole.setCompanyId(companyId);

        sysRole.setCreatedBy(JwtUtil.getCurrentUser(token).getUserId());
        sysRole.setCreator(JwtUtil.getCurrentUser(token).getRealName());

        // The role id comes from the "SYS_ROLE" sequence for this company rather than from the
        // client.
        sysRole.setRoleId(commonService.getSequence("SYS_ROLE", companyId));

        if (service.add(sysRole)) {
            return Response.success("角色添加成功");
        }
        return Response.fail(ErrorCode.ROLE_ADD_ERROR);
    }

    /**
     * 获取角色列表
     *
     * @param request 请求
     * @return 角色列表
     */
    @ApiOperation(value = "获取角色列表")
    @GetMapping("getRoles")
    public Response<List<RoleVo>> getRoles(HttpServletRequest request) {
        String token = request.getHeader("token");
        String companyId = JwtUtil.getCurrentUser(token).getCompanyId();

        QueryWrapper<SysRole> wrapper = new QueryWrapper<>();
        wrapper.eq("is_valid", 1);
        wrapper.eq("company_id", companyId);
        List<SysRole> sysRoles = service.list(wrapper);
        // The list is copied before the null check. The fail branch is taken only when the service
        // returns null, and an empty list is still a success.
        List<RoleVo> roleVos = BeanUtil.copyListProperties(sysRoles, RoleVo.class);
        if (sysRoles != null) {
            return Response.success("角色列表获取成功", roleVos);
        }
        return Response.fail(ErrorCode.ROLE_LIST_ERROR);
    }

    /**
     * 获取角色权限列表
     *
     * @param roleId 角色ID
     * @return 权限列表
     */
    @ApiOperation(value = "获取角色权限列表")
    @GetMapping("getRoleAuthorities")
    public Response<List<RoleAuthorityGroupVo>> getRoleAuthorities(String roleId, HttpServletRequest request) {
        // Only null is refused here. An empty string goes on to getById and ends as
        // Role_Id_Invalid when no role is found.
        if (roleId == null) {
            return Response.fail(ErrorCode.No_Role_Id);
        }
        // A missing role and another company's role both fail isOwnRole, so both get the same
        // Role_Id_Invalid answer.
        if (!isOwnRole(service.getById(roleId), request)) {
            return Response.fail(ErrorCode.Role_Id_Invalid);
        }
        return roleAuthorityService.getAuthorityList(roleId);
    }

    /**
     * 更新角色
     *
     * @param roleUpdateVo 角色对象
     * @return 响应
     */
    @ApiOperation(value = "更新角色")
    @PutMapping("updateRole")
    public Response updateRole(@RequestBody RoleUpdateVo roleUpdateVo, HttpServletRequest request) {
        String roleId = roleUpdateVo.getRoleId();
        List<RoleAuthorityGroupVo> authorities = roleUpdateVo.getAuthorities();

        if (roleId == null) {
            return Response.fail(ErrorCode.No_Role_Id);
        }
        if (authorities == null) {
            return Response.fail(ErrorCode.No_Authorities);
        }
        if (!isOwnRole(service.getById(roleId), request)) {
            return Response.fail(ErrorCode.Role_Id_Invalid);
        }
        // 修改权限
        List<SysRoleAuthority> roleAuthorities = new ArrayList<>();
        // Groups whose menu has authorityType 1 are skipped entirely, children included. Every
        // other group adds its menu entry and each child authority as an (id, isEnable) pair.
        for (RoleAuthorityGroupVo menu : authorities) {
            if (menu.getMenu().getAuthorityType() != 1) {
                SysRoleAuthority roleAuthority = new SysRoleAuthority();
                roleAuthority.setRoleAuthorityId(menu.getMenu().getRoleAuthorityId());
                roleAuthority.setIsEnable(menu.getMenu().getIsEnable());
                roleAuthorities.add(roleAuthority);

                List<RoleAuthorityVo> roleAuthorityVos = menu.getAuthorities();
                for (RoleAuthorityVo roleAuthorityVo : roleAuthorityVos) {
                    roleAuthority = new SysRoleAuthority();
                    roleAuthority.setRoleAuthorityId(roleAuthorityVo.getRoleAuthorityId());
                    roleAuthority.setIsEnable(roleAuthorityVo.getIsEnable());
                    roleAuthorities.add(roleAuthority);
                }
            }
        }

        // All stored authority rows of this role are loaded. Only these rows are written, so
        // submitted ids belonging to other roles have no effect.
        QueryWrapper<SysRoleAuthority> wrapper = new QueryWrapper<>();
        wrapper.eq("role_id", roleId);
        List<SysRoleAuthority> resultDoList = roleAuthorityService.list(wrapper);

        // Each stored row takes isEnable from the first submitted pair with the same id. If there
        // is none, orElse returns the row itself, which keeps its value. For example, with stored
        // rows A, B and C and submitted A and B, C stays unchanged.
        for (SysRoleAuthority roleAuthority : resultDoList) {
            SysRoleAuthority sourceRoleAuthority = roleAuthorities.stream().filter(
                    sysRoleAuthority -> sysRoleAuthority.getRoleAuthorityId().equals(roleAuthority.getRoleAuthorityId())
            ).findFirst().orElse(roleAuthority);

            roleAuthority.setIsEnable(sourceRoleAuthority.getIsEnable());
        }

        // Every loaded row is written back, changed or not, and a false result is reported as
        // Role_Auth_List_Update_Error.
        if (roleAuthorityService.updateBatchById(resultDoList)) {
            return Response.success("角色更新成功");
        }
        return Response.fail(ErrorCode.Role_Auth_List_Update_Error);
    }

    /**
     * 删除角色
     *
     * @param roleId 角色ID
     * @return 响应
     */
    @ApiOperation(value = "删除角色")
    @PutMapping("delete")
    public Response delete(String roleId, HttpServletRequest request) {

        // Null and empty ids are both refused before the lookup.
        if (StringUtils.isEmpty(roleId)) {
            return Response.fail(ErrorCode.No_Role_Id);
        }
        SysRole sysRole = service.getById(roleId);
        if (!isOwnRole(sysRole, request)) {
            return Response.fail(ErrorCode.Role_Id_Invalid);
        }
        // This changes only the loaded object. Nothing is stored until updateById below.
        sysRole.setIsValid(false);

        // A SysUserRole with only isValid set serves as the update template. Every user-role row
        // with this role_id is set to not valid.
        SysUserRole sysUserRole = new SysUserRole();
        sysUserRole.setIsValid(false);
        QueryWrapper<SysUserRole> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("role_id", roleId);
        // The result of this update is not checked, so the response reflects only the role update
        // that follows.
        userRoleService.update(sysUserRole, queryWrapper);

        if (service.updateById(sysRole)) {
            return Response.success("角色删除成功");
        }
        return Response.fail(ErrorCode.Role_Delete_Error);
    }

    /**
     * 角色存在且属于当前用户的公司
     */
    private boolean isOwnRole(SysRole sysRole, HttpServletRequest request) {
        // Reads the caller's company id from the token on each call. StringUtils.equals compares
        // the two ids without throwing when either is null.
        return sysRole != null && StringUtils.equals(sysRole.getCompanyId(), JwtUtil.getCurrentUser(request.getHeader("token")).getCompanyId());
    }
}
