/*
 * Handles company administration and suppliers. Company creation, lookup by id, paged listing,
 * update, soft delete and enable toggling go through BaseCompanyService. Identity comes from the
 * JWT in the "token" header. For list, update, delete and enable, the caller's BaseUser row is
 * read from the database, and type 3 unlocks listing, deleting, toggling and editing any company.
 * Deleting or disabling a company also calls delUserToken for it. New company ids come from
 * commonService.getSequence("BASE_COMPANY", null). Supplier listing and creation are handed to the
 * service together with the token's user.
 */
package com.braratra.ierp.web.controller;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.braratra.ierp.api.vo.CompanyConditionVo;
import com.braratra.ierp.api.vo.CompanyVo;
import com.braratra.ierp.api.vo.SupplierSelectVo;
import com.braratra.ierp.api.vo.UserJwtVo;
import com.braratra.ierp.biz.BaseCompanyService;
import com.braratra.ierp.biz.BaseUserService;
import com.braratra.ierp.biz.CommonService;
import com.braratra.ierp.biz.util.JwtUtil;
import com.braratra.ierp.biz.util.PageUtil;
import com.braratra.ierp.common.constant.ErrorCode;
import com.braratra.ierp.common.util.BeanUtil;
import com.braratra.ierp.common.vo.Response;
import com.braratra.ierp.dao.entity.BaseCompany;
import com.braratra.ierp.dao.entity.BaseUser;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDateTime;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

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

@Api(tags = "公司管理")
@RestController
@RequestMapping("company")
public class CompanyController {
    private static final Logger log = LoggerFactory.getLogger(CompanyController.class);

    @Autowired
    private BaseCompanyService baseCompanyService;
    @Autowired
    private BaseUserService userService;
    @Autowired
    private CommonService commonService;


    @PostMapping("add")
    @ApiOperation("添加公司")
    public Response add(@RequestBody @Valid CompanyVo companyVo, HttpServletRequest request){
        String token = request.getHeader("token");
        BaseCompany baseCompany = new BaseCompany();
        BeanUtil.copyProperties(companyVo,baseCompany);
        // A count above zero is a name clash. It is checked before any stamping, so a duplicate
        // returns early without drawing a sequence value.
        if(baseCompanyService.checkCompanyName(baseCompany)>0){
            return Response.fail(ErrorCode.COMPANY_NAME_UNIQUE_ERROR);
        }
        baseCompany.setCreateTime(LocalDateTime.now());
        baseCompany.setCreatedBy(JwtUtil.getCurrentUser(token).getUserId());
        baseCompany.setCreator(JwtUtil.getCurrentUser(token).getRealName());
        // The id comes from the sequence with a null company, and it replaces any companyId copied
        // from the request.
        baseCompany.setCompanyId(commonService.getSequence("BASE_COMPANY",null));
        if(baseCompanyService.save(baseCompany)){
            return Response.success("公司创建成功");
        }else{
            return Response.fail(ErrorCode.COMPANY_ADD_ERROR);
        }
    }

    @ApiOperation("查询公司")
    @GetMapping("getCompany")
    public Response<CompanyVo> getCompany(String companyId){
        // Takes the id straight from the query string with no token or type check. An unknown id
        // yields COMPANY_GET_ERROR.
        BaseCompany baseCompany = baseCompanyService.getById(companyId);
        if(baseCompany!=null){
            CompanyVo companyVo = new CompanyVo();
            BeanUtil.copyProperties(baseCompany,companyVo);
            return Response.success("获取成功",companyVo);
        }else{
            return Response.fail(ErrorCode.COMPANY_GET_ERROR);
        }
    }

    @ApiOperation("根据条件查询公司列表")
    @GetMapping("list")
    public Response<IPage<CompanyVo>> list(Long pageNo, Long pageSize, CompanyConditionVo companyConditionVo, HttpServletRequest request){
        // Defaults fill missing paging values. For example, a request with only pageNo=3 gets page
        // 3 with 10 rows per page.
        if(pageNo == null){
            pageNo = 1L;
        }
        if(pageSize == null){
            pageSize = 10L;
        }
        //拿到请求头中的token
        String token= request.getHeader("token");
        //获取用户信息
        UserJwtVo currentUser = JwtUtil.getCurrentUser(token);
        //获取用户id
        String userId = currentUser.getUserId();
        //查询用户信息
        QueryWrapper<BaseUser> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("user_id",userId);
        // The user is loaded from the database, so the type check below uses the stored type
        // rather than anything carried in the token.
        BaseUser one = userService.getOne(queryWrapper);
        // Only type 3 may list companies across the system; every other type gets NO_AUTH.
        if(one.getType() == 3){
            IPage<CompanyVo> companyVoIPage = baseCompanyService.getCompanyList(pageNo, pageSize, companyConditionVo);
            return Response.success("查询成功",companyVoIPage);
        }else{
            return Response.fail(ErrorCode.NO_AUTH);
        }
    }

    @ApiOperation("编辑公司")
    @PostMapping("update")
    public Response update(@RequestBody @Valid CompanyVo companyVo, HttpServletRequest request){
        BaseUser user = loginUser(request);
        // A type 3 user may edit any company, and any other user only the company whose id equals
        // their own companyId. For example, a non-3 user of company "A" posting companyId "B" gets
        // NO_AUTH.
        if(user.getType() != 3 && !StringUtils.equals(user.getCompanyId(), companyVo.getCompanyId())){
            return Response.fail(ErrorCode.NO_AUTH);
        }
        BaseCompany baseCompany = baseCompanyService.getById(companyVo.getCompanyId());
        if(baseCompany==null){
            return Response.fail(ErrorCode.COMPANY_UPDATE_ERROR_NO_COMPANY);
        }
        // The request fields are copied onto the loaded entity before the name check, so
        // checkCompanyName sees the new name together with the stored company id.
        BeanUtil.copyProperties(companyVo,baseCompany);
        if(baseCompanyService.checkCompanyName(baseCompany)>0){
            return Response.fail(ErrorCode.COMPANY_NAME_UNIQUE_ERROR);
        }
        baseCompany.setUpdateTime(LocalDateTime.now());
        if(baseCompanyService.updateById(baseCompany)){
            return Response.success("更新成功");
        }else{
            return Response.fail(ErrorCode.COMPANY_UPDATE_ERROR);
        }
    }

    @PutMapping("delete")
    @ApiOperation("删除公司")
    public Response delete(String companyId, HttpServletRequest request){
        // Only type 3 may delete. The delete is soft: a new entity carrying only the id, isValid
        // false and the update time is written with updateById.
        if(loginUser(request).getType() != 3){
            return Response.fail(ErrorCode.NO_AUTH);
        }
        BaseCompany baseCompany = new BaseCompany();
        baseCompany.setCompanyId(companyId);
        baseCompany.setIsValid(false);
        baseCompany.setUpdateTime(LocalDateTime.now());
        if(baseCompanyService.updateById(baseCompany)){
            // Tokens for the company are removed only when the update reported success.
            baseCompanyService.delUserToken(companyId);
            return Response.success("删除成功");
        }else{
            return Response.fail(ErrorCode.COMPANY_UPDATE_ERROR);
        }
    }

    @PutMapping("enable")
    @ApiOperation("启用/禁用公司")
    public Response enable(String companyId,HttpServletRequest request){
        //拿到请求头中的token
        String token = request.getHeader("token");
        //拿到用户信息
        UserJwtVo currentUser = JwtUtil.getCurrentUser(token);
        // The type is read from the database through loginUser. The token's own copy is used only
        // for the caller's companyId below.
        if(loginUser(request).getType() != 3){
            return Response.fail(ErrorCode.NO_AUTH);
        }
        //拿到用户所属公司ID
        String userCompany = currentUser.getCompanyId();
        //判断用户是否是本公司
        if(StringUtils.equals(userCompany,companyId)){
            return Response.fail(ErrorCode.COMPANY_ERROR_STAND);
        }
        if(StringUtils.isEmpty(companyId)){
            return Response.fail(ErrorCode.COMPANY_GET_ERROR);
        }
        QueryWrapper<BaseCompany> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("company_id",companyId);
        BaseCompany one = baseCompanyService.getOne(queryWrapper);
        if(one == null){
            return Response.fail(ErrorCode.COMPANY_GET_ERROR);
        }
        Boolean isEnable = one.getIsEnable();
        BaseCompany baseCompany = new BaseCompany();
        baseCompany.setCompanyId(companyId);
        // Flips the stored flag. Enabled becomes disabled and the company's tokens are removed;
        // disabled becomes enabled and no tokens are touched. The updateById results are ignored,
        // so the success message does not depend on them.
        if(isEnable == true){
            baseCompany.setIsEnable(!isEnable);
            baseCompany.setUpdateTime(LocalDateTime.now());
            baseCompanyService.updateById(baseCompany);
            baseCompanyService.delUserToken(companyId);
            return Response.success("禁用成功");
        }else if(isEnable == false){
            baseCompany.setCompanyId(companyId);
            baseCompany.setUpdateTime(LocalDateTime.now());
            baseCompany.setIsEnable(!isEnable);
            baseCompanyService.updateById(baseCompany);
            return Response.success("启用成功");
        }
        return Response.fail(ErrorCode.COMMON_ERROR);
    }



    @GetMapping("getSupplier")
    @ApiOperation("获取供应商列表")
    public Response getSupplier(SupplierSelectVo supplierSelectVo,HttpServletRequest request){
        //拿到请求头中的token
        String token = request.getHeader("token");
        //获取用户信息
        UserJwtVo currentUser=JwtUtil.getCurrentUser(token);
        IPage<CompanyVo> page=new Page<>();//创建分页模型
        // PageUtil fills the page from the request's pageNo and pageSize before the service runs
        // the query.
        PageUtil.setPage(supplierSelectVo.getPageNo(),supplierSelectVo.getPageSize(),page);//设置分页参数
        // The service receives the filter, the token's user and the page, and the page it returns
        // is sent back as data.
        IPage<CompanyVo> companyVoIPage=baseCompanyService.getSupplier(supplierSelectVo, currentUser, page);

        return Response.success("获取成功",companyVoIPage);
    }

    @PostMapping("addSupplier")
    @ApiOperation("新增供应商")
    public Response addSupplier(@RequestBody @Valid CompanyVo companyVo,HttpServletRequest request){
        String token = request.getHeader("token");
        UserJwtVo currentUser=JwtUtil.getCurrentUser(token);
        // Checking and saving are left to the service, whose Response is returned as it is.
        return  baseCompanyService.addSupplier(companyVo,currentUser);
    }

    /**
     * 当前登录用户
     */
    private BaseUser loginUser(HttpServletRequest request){
        // Loads the caller's BaseUser row by the user id in the token, so type checks rely on the
        // stored row and not on token claims.
        return userService.getById(JwtUtil.getCurrentUser(request.getHeader("token")).getUserId());
    }
}
