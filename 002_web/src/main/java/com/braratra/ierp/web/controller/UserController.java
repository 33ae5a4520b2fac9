/*
 * Exposes REST endpoints under "user" for account management: login and logout, creating and
 * editing users, password change and reset, delete and enable flags, paged search, spreadsheet
 * import, warehouse binding and the organization structure. Most handlers read the "token" header,
 * resolve the caller with JwtUtil.getCurrentUser, and delegate persistence and queries to
 * BaseUserService. BaseCompanyService supplies the company checks during login, and RedisService
 * removes a user's stored token when that user is deleted or their enable state changes. Deletion
 * is a soft flag (is_valid false), not row removal. Results are wrapped in Response, and failures
 * either return Response.fail with an ErrorCode or throw BizException.
 */
package com.braratra.ierp.web.controller;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.braratra.ierp.api.vo.FuzzyQueryVo;
import com.braratra.ierp.api.vo.OrganizationalStructureVo;
import com.braratra.ierp.api.vo.ResetPwdVO;
import com.braratra.ierp.api.vo.UserJwtVo;
import com.braratra.ierp.api.vo.UserLoginVo;
import com.braratra.ierp.api.vo.UserUpdateVo;
import com.braratra.ierp.api.vo.UserViewVo;
import com.braratra.ierp.api.vo.selectVo.UserWhseRelVo;
import com.braratra.ierp.biz.BaseCompanyService;
import com.braratra.ierp.biz.BaseUserService;
import com.braratra.ierp.biz.RedisService;
import com.braratra.ierp.biz.SysUserRoleService;
import com.braratra.ierp.biz.util.JwtUtil;
import com.braratra.ierp.common.annotation.FreeAuthentication;
import com.braratra.ierp.common.constant.ErrorCode;
import com.braratra.ierp.common.exception.BizException;
import com.braratra.ierp.common.util.BeanUtil;
import com.braratra.ierp.common.util.EncryptUtil;
import com.braratra.ierp.common.vo.Response;
import com.braratra.ierp.dao.entity.BaseCompany;
import com.braratra.ierp.dao.entity.BaseUser;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDateTime;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@Api(tags = "用户管理")
@RestController
@RequestMapping("user")
public class UserController {
    private static final Logger log = LoggerFactory.getLogger(UserController.class);
    /**
     * service and userService are both injected BaseUserService references, and the handlers use
     * them interchangeably.
     */
    @Autowired
    private BaseUserService service;
    @Autowired
    private BaseUserService userService;
    @Autowired
    private RedisService redisService;
    @Autowired
    private BaseCompanyService companyService;
    @Autowired
    private SysUserRoleService userRoleService;

    /**
     * Handles both creation (mold 1) and editing (mold 2) in one transaction; a null mold gives
     * BIND_ERROR and any other value falls through to COMMON_ERROR. BizException is unchecked, so
     * Spring's default rollback applies when it is thrown; returning Response.fail does not roll
     * back earlier writes.
     */
    @ApiOperation("新增修改用户")
    @PostMapping("add")
    @Transactional
    public Response add(@RequestBody @Valid UserUpdateVo userUpdateVo, HttpServletRequest request) {

        //用于区分添加（mold=1）和编辑（mold=2）
        if (userUpdateVo.getMold() == null) {
            return Response.fail(ErrorCode.BIND_ERROR);
        }
        if (userUpdateVo.getMold() == 1) {


            //用户登录验证
            String token = request.getHeader("token");
            // Only the create path checks that the token exists; the creator id and name come from
            // the token rather than the request body, and then addUser performs the insert.
            if (token == null) {
                return Response.fail(ErrorCode.JWT_ERROR);
            }
            userUpdateVo.setCreatedBy(JwtUtil.getCurrentUser(token).getUserId());
            userUpdateVo.setCreator(JwtUtil.getCurrentUser(token).getRealName());
            return userService.addUser(userUpdateVo, request);
        }if(userUpdateVo.getMold() == 2){
            //判空
            if(null == userUpdateVo.getUserId()){
                return Response.fail(ErrorCode.NO_USER_ID);
            }
            //判断执行修改后的手机号是否为其他用户手机号
            BaseUser user = service.getById(userUpdateVo.getUserId());
            if(user == null){
                return Response.fail(ErrorCode.USER_UPDATE_ERROR_NO_ACCOUNT);
            }
            // The company relink runs before the phone check, so it is undone only if a later
            // BizException rolls back the transaction.
            if(userUpdateVo.getCompanyId() != null){
                //重新关联公司
                service.updateCompany(userUpdateVo.getCompanyId(),userUpdateVo.getUserId());
            }
            // Searches for another valid user (is_valid 1) with the requested phone and excludes
            // this user id, so keeping one's own phone passes the check.
            QueryWrapper<BaseUser> queryWrapper = new QueryWrapper();
            queryWrapper.ne("user_id",userUpdateVo.getUserId());
            queryWrapper.eq("user_phone",userUpdateVo.getUserPhone());
            queryWrapper.eq("is_valid",1);
            BaseUser one = service.getOne(queryWrapper);
            if(one != null){
                throw new BizException(ErrorCode.ALREADY_EXIST_PHONE);
            }

            // The request values are copied onto the loaded row, and the update time is stamped
            // before saving.
            BeanUtil.copyProperties(userUpdateVo,user);
            user.setUpdateTime(LocalDateTime.now());

            if(service.updateById(user)){
                //插入角色
                String roleId = userUpdateVo.getRoleId();
                // A null roleId ends in success after the user update alone. Otherwise setUserRole
                // must also return true, and a false from either write reaches the COMMON_ERROR
                // throw, which rolls back the update.
                if(roleId == null){
                    return Response.success("用户更新成功");
                }
                if(roleId != null || roleId != ""){
                    Boolean userRole = service.setUserRole(user.getUserId(),roleId,user.getCreatedBy());
                    if(userRole){
                        log.info("用户更新成功"+user);
                        return Response.success("用户更新成功");
                    }
                }
            }
            throw new BizException(ErrorCode.COMMON_ERROR);
        }
        return Response.fail(ErrorCode.COMMON_ERROR);


    }

    @ApiOperation("修改密码")
    @PutMapping("ChangePassword")
    public Response changePassword(String newPassword, HttpServletRequest request) {
        if (StringUtils.isEmpty(newPassword)) {
            return Response.fail(ErrorCode.NO_NEW_PASSWORD);
        }
        // The user id comes from the token, so this always changes the caller's own password,
        // hashed with the salt already stored on that user.
        String token = request.getHeader("token");
        String userId = JwtUtil.getCurrentUser(token).getUserId();
        BaseUser user = service.getById(userId);
        // A fresh entity with only id and password set keeps updateById from writing other
        // columns, because MyBatis-Plus skips null fields by default.
        BaseUser baseUser = new BaseUser();
        baseUser.setPassword(EncryptUtil.encryptPassword(newPassword, user.getSalt()));
        baseUser.setUserId(userId);
        boolean updated = service.updateById(baseUser);

        return Response.success("密码修改成功", updated);



    }

    @ApiOperation("删除用户")
    @PutMapping("deleteUser")
    public Response<Boolean> deleteUser(String userId, HttpServletRequest request) {
        //判空
        if (null == userId) {
            return Response.fail(ErrorCode.NO_USER_ID);
        }
        //删除用户
        BaseUser baseUser = new BaseUser();
        // Soft delete: the row stays in the table with is_valid set to false.
        baseUser.setIsValid(false);
        baseUser.setUserId(userId);
        // The token is deleted before the update, so it is gone even when updateById returns
        // false.
        redisService.deleteToken(userId);
        boolean updated = service.updateById(baseUser);
        if (updated) {
                return Response.success("删除成功", updated);

        }
        return Response.fail(ErrorCode.COMMON_ERROR);
    }

    @ApiOperation("启用、禁用用户")
    @PutMapping("disableUser")
    public Response<Boolean> disableUser(String userId) {
        if (userId == null) {
            return Response.fail(ErrorCode.COMMON_ERROR);
        }

        //更新用户
        BaseUser baseUser = new BaseUser();
        // update_time is refreshed first; updateEnable then changes the enable state, and its
        // boolean is what the response carries.
        baseUser.setUserId(userId);
        baseUser.setUpdateTime(LocalDateTime.now());
        service.updateById(baseUser);
        //更新用户启用状态
        Boolean updateUserEnable = service.updateEnable(userId);

        // The stored token is deleted whatever updateEnable returned.
        redisService.deleteToken(userId);
        return Response.success("操作成功", updateUserEnable);
    }

    @ApiOperation("获取用户")
    @GetMapping("getUser")
    public Response<UserViewVo> getUser(String userId) {
        if (StringUtils.isEmpty(userId)) {
            return Response.fail(ErrorCode.NO_USER_ID);
        }
        // getOneDat builds the view object; a null result maps to USER_GET_ERROR.
        UserViewVo user = service.getOneDat(userId);
        if (user != null) {

            return Response.success("用户信息获取成功", user);
        }
        return Response.fail(ErrorCode.USER_GET_ERROR);
    }

    /**
     * Marked FreeAuthentication because the caller has no token yet. The username is matched as
     * the phone number, and service.login returns a token string or a blank one on failure. After
     * a token is issued, checks run in this order: the user type must be 2 or 3 (otherwise
     * NO_AUTH), then company is_valid, company is_enable and user is_enable. Each failure returns
     * its own code even though a token was already created.
     */
    @ApiOperation("用户登录")
    @FreeAuthentication
    @PostMapping("login")
    public Response<UserLoginVo> login(String username, String password) {

        if (StringUtils.isEmpty(username)) {
            return Response.fail(ErrorCode.NO_USER_PHONE);
        }
        if (StringUtils.isEmpty(password)) {
            return Response.fail(ErrorCode.NO_PASSWORD);
        }

        BaseUser user = new BaseUser();
        user.setUserPhone(username);
        user.setPassword(password);

        String login = service.login(user);
        if (StringUtils.isNotBlank(login)) {
            UserLoginVo loginVo = new UserLoginVo();
            loginVo.setToken(login);
            // The user id is read back out of the freshly issued token so the full user row can be
            // reloaded.
            BaseUser userDo = service.getById(JwtUtil.getCurrentUser(login).getUserId());
            String companyId = userDo.getCompanyId(); //企业id
            QueryWrapper<BaseCompany> queryWrapper = new QueryWrapper();
            queryWrapper.eq("company_id",companyId);
            BaseCompany one = companyService.getOne(queryWrapper);
            Integer type = userDo.getType();
            if(type == 2 || type == 3){//判断当前用户角色类型
                if(one.getIsValid()){//判断该用户所属企业是否删除
                    if(one.getIsEnable()) {//判断当前用户所属企业是否启用
                        if(userDo.getIsEnable()){//判断该用户是否启用
                            UserViewVo userVo = new UserViewVo();
                            UserViewVo userViewVo = service.getOneRole(userDo.getUserId());
                            // The role view is copied first and the user row is copied over it, so
                            // properties with the same name end up holding the user row's values.
                            BeanUtil.copyProperties(userViewVo, userVo);
                            String RoleKey = service.getRoleKey(userDo.getUserId());
                            loginVo.setRoleKey(RoleKey);
                            loginVo.setUser(userVo);
                            BeanUtil.copyProperties(userDo, userVo);
                            loginVo.setUser(userVo);
                            return Response.success("用户登录成功", loginVo);
                        }else{
                            return Response.fail(ErrorCode.USER_IS_DISABLED);
                        }
                    }else{
                        return Response.fail(ErrorCode.COMPANY_BE_DISABLED);
                    }
                }else{
                    return Response.fail(ErrorCode.COMPANY_DELETE);
                }
            }else{
                return Response.fail(ErrorCode.NO_AUTH);
            }
        }
        return Response.fail(ErrorCode.USER_LOGIN_ERROR);
    }

    @ApiOperation("重置密码")
    @PostMapping("resetPwd")
    public Response resetPwd(@RequestBody ResetPwdVO vo) {
        if (vo.getUId() == null) {
            return Response.fail(ErrorCode.USER_UPDATE_ERROR_NO_USER_ID);
        }
        // Resets the password to the user's own phone number, hashed with the stored salt. A
        // missing uId returns USER_UPDATE_ERROR_NO_USER_ID, and an unknown one returns
        // USER_NOT_EXISTS.
        BaseUser user = userService.getById(vo.getUId());
        if(null != user){
            String phone = user.getUserPhone();
            BaseUser pwd = new BaseUser();
            pwd.setUserId(vo.getUId());
            pwd.setPassword(EncryptUtil.encryptPassword(phone,user.getSalt()));
            pwd.setUpdateTime(LocalDateTime.now());
            userService.updateById(pwd);
            return Response.success("此用户密码重置成功");
        }
        return Response.fail(ErrorCode.USER_NOT_EXISTS);
    }

    @ApiOperation("用户退出")
    @GetMapping("logout")
    @FreeAuthentication
    public Response logout(HttpServletRequest request) {
        // A missing or unparsable token throws inside the try; the error is only logged, so logout
        // reports success either way.
        String token = request.getHeader("token");
        try {
            String userId = JwtUtil.getCurrentUser(token).getUserId();
            userService.logout(userId);
        } catch (Exception e) {
            log.info(e.getMessage());

        }
        return Response.success("用户退出成功");
    }
    @ApiOperation("模糊查询")
    @GetMapping("getUsersAll")
    public Response<IPage<UserViewVo>> pageResponse(Long page,Long pageSize, FuzzyQueryVo fuzzyQueryVo,HttpServletRequest request) {

        // Defaults are page 1 with 10 rows when the parameters are absent.
        if (page == null) {
            page = 1L;

        }
        if (pageSize == null) {
            pageSize = 10L;
        }
        String token = request.getHeader("token");
        UserJwtVo currentUser = JwtUtil.getCurrentUser(token);//获取当前登陆用户
        String userId = currentUser.getUserId();
        String userCompanyId = currentUser.getCompanyId();
        QueryWrapper<BaseUser> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("user_id",userId);
        // The role type is read from the database row, not from the token, and is passed with the
        // user and company ids so getUsers can scope which accounts are listed.
        BaseUser one = userService.getOne(queryWrapper);
        Integer type = one.getType();//用户角色类型
        //根据条件模糊查询对应账户
        IPage<UserViewVo> userViewVoIPage = userService.getUsers(page, pageSize, fuzzyQueryVo,userId, userCompanyId,type);
        if (userViewVoIPage.getRecords() != null){
            return Response.success("获取成功", userViewVoIPage);
        }else if (userViewVoIPage.getRecords() == null){
            return Response.success("获取成功，列表为空");
        }
        return Response.fail(ErrorCode.USER_GET_LIST_ERROR);
    }
    @PostMapping("excelAddUser")
    @ApiOperation("Excl导入用户")
    public Response excelAddUser(@RequestParam("file") MultipartFile file,HttpServletRequest request) throws IOException {

        // The caller is resolved before the file is read and is later handed to the import so the
        // service knows who imported.
        String token = request.getHeader("token");
        UserJwtVo currentUser = JwtUtil.getCurrentUser(token);
        InputStream in = null;
        Workbook workbook = null;
        try {
            if (file.isEmpty()){
               return Response.fail(ErrorCode.EXCEL_NULL_ERROR);
            }
            //把文件名字取出来
            String filename = file.getOriginalFilename();
            in = file.getInputStream();
            //获取文件后缀  看是xls还是xlsx
            int dot = filename.lastIndexOf(".");
            // The suffix includes the dot and the comparison is case-sensitive: "a.xlsx" gives
            // ".xlsx", "A.XLSX" gives ".XLSX" and is rejected, and a name without a dot gives "".
            String fileType = dot < 0 ? "" : filename.substring(dot);
            //判断后再文件转换
            if (".xls".equals(fileType)){
                // Both POI constructors consume the stream while building the workbook, which lets
                // the finally block close the stream right afterwards.
                workbook = new HSSFWorkbook(in);
            }else if (".xlsx".equals(fileType)){
                workbook = new XSSFWorkbook(in);
            }else {
                return Response.fail(ErrorCode.EXCEL_TYPE_ERROR);
            }
        }catch (IOException | RuntimeException e){
            e.printStackTrace();
            return Response.fail(ErrorCode.EXCEL_TYPE_ERROR);
        }finally {
            if (in != null){
                in.close();
            }
        }
        // workbook is non-null here because every other path has already returned; the finally
        // block closes it whether the import succeeds or fails.
        try {
            if (!userService.excelAddUser(workbook,currentUser)){
                return Response.fail(ErrorCode.BAD_PARAM);
            }
        }finally {
            workbook.close();
        }
        return Response.success("导入成功");
    }
    @PostMapping("whseRel")
    @ApiOperation("用户绑定仓库")
    public Response userWhseRel( @RequestBody UserWhseRelVo userWhseRelVo,HttpServletRequest request){

        // Both checks throw BizException instead of returning Response.fail; binding is then
        // delegated together with the caller taken from the token.
        if(userWhseRelVo.getUserIds().isEmpty()){
            throw new BizException(ErrorCode.NO_USER_ID);
        }

        if(userWhseRelVo.getWhseId().isEmpty()){
            throw new BizException(ErrorCode.OPERATION_ORDER_IN_ERROR_WAREHOUSE_NULL);
        }
        String token = request.getHeader("token");
        UserJwtVo currentUser = JwtUtil.getCurrentUser(token);
        userService.userWhseRel(userWhseRelVo,currentUser);
        return Response.success("绑定成功");
    }
    @GetMapping("getOrganizational")
    @ApiOperation("获取组织架构")
    public Response getOrganizational(HttpServletRequest request){
        String token = request.getHeader("token");
        UserJwtVo currentUser = JwtUtil.getCurrentUser(token);
        // The structure is built by the service from the caller's token data alone, with no
        // request parameters.
        List<OrganizationalStructureVo> organizationalStructureVos = userService.getOrganizational(currentUser);
        return Response.success("获取成功",organizationalStructureVos);
    }
}
