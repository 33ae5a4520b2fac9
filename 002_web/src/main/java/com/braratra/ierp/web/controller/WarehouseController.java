/*
 * Exposes warehouse endpoints: create, number generation, edit, disable, list, detail and
 * visible-user lookup. Each handler resolves the caller from the "token" header through JwtUtil
 * and delegates to InventoryWarehouseService. Edit and disable first require checkUserWarehouse to
 * pass for the warehouse and the caller. Disable and detail also scope their work to the caller's
 * company, looked up with BaseCompanyService.getByUserIdNotNull. Outcomes are wrapped in Response,
 * with fail codes that distinguish adding from updating.
 */
package com.braratra.ierp.web.controller;

import com.braratra.ierp.api.vo.UserJwtVo;
import com.braratra.ierp.api.vo.WarehouseVo;
import com.braratra.ierp.api.vo.WhseCountVO;
import com.braratra.ierp.api.vo.WhseStoragePage;
import com.braratra.ierp.biz.BaseCompanyService;
import com.braratra.ierp.biz.CommonService;
import com.braratra.ierp.biz.InventoryWarehouseService;
import com.braratra.ierp.biz.util.JwtUtil;
import com.braratra.ierp.common.constant.ErrorCode;
import com.braratra.ierp.common.util.BeanUtil;
import com.braratra.ierp.common.vo.Response;
import com.braratra.ierp.dao.entity.BaseCompany;
import com.braratra.ierp.dao.entity.InvWhse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDateTime;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "仓库管理")
@RequestMapping("warehouse")
@RestController
public class WarehouseController {
    private static final Logger log = LoggerFactory.getLogger(WarehouseController.class);

    @Autowired
    private InventoryWarehouseService inventoryWarehouseService;
    @Autowired
    private BaseCompanyService baseCompanyService;
    @Autowired
    private CommonService commonService;

    /**
     * @param warehouseVo 仓库信息对象
     * @param request 获取token
     */
    @PostMapping("add")
    @ApiOperation("增加仓库")
    public Response add(@RequestBody @Valid WarehouseVo warehouseVo, HttpServletRequest request) {
        String token = request.getHeader("token");
        UserJwtVo currentUser = JwtUtil.getCurrentUser(token);
        InvWhse inventoryWarehouse = new InvWhse();
        BeanUtil.copyProperties(warehouseVo, inventoryWarehouse);
        // The creator id, name and creation time are set after the bean copy, so they overwrite
        // any values the body sent for those fields.
        inventoryWarehouse.setCreatedBy(currentUser.getUserId());
        inventoryWarehouse.setCreator(currentUser.getRealName());
        inventoryWarehouse.setCreateTime(LocalDateTime.now());
        // Either branch passes the body's user id list to the service, which is null when none was
        // sent.
        if(warehouseVo.getUserIds()==null){
            if (inventoryWarehouseService.add(inventoryWarehouse,null,currentUser)) {
                return Response.success("添加成功");
            }
        }else{
            if (inventoryWarehouseService.add(inventoryWarehouse,warehouseVo.getUserIds(),currentUser)) {
                return Response.success("添加成功");
            }
        }

        return Response.fail(ErrorCode.WAREHOUSE_ADD_ERROR);
    }

    @PostMapping("createWarehouseNumber")
    @ApiOperation("创建仓库编号")
    public Response<String> getWarehouseNumber(HttpServletRequest request) {
        String token = request.getHeader("token");
        // Generation is delegated with only the caller's user id.
        String warehouseNumber = inventoryWarehouseService.createWarehouseNumber(JwtUtil.getCurrentUser(token).getUserId());
        return Response.success("获取成功", warehouseNumber);
    }

    /**
     * @param warehouseVo 仓库信息对象
     * @param request 获取token
     */
    @PostMapping("update")
    @ApiOperation("编辑仓库")
    public Response update(@RequestBody @Valid  WarehouseVo warehouseVo, HttpServletRequest request) {
        String token = request.getHeader("token");
        UserJwtVo currentUser = JwtUtil.getCurrentUser(token);
        //用户是否拥有当前修改仓库权限
        if (!inventoryWarehouseService.checkUserWarehouse(warehouseVo.getWhseId(), JwtUtil.getCurrentUser(token).getUserId())) {
            return Response.fail(ErrorCode.COMPANY_PERMISSION_ERROR);
        }
        // Company, creator id and creator name are forced from the token, overriding whatever the
        // body carried.
        warehouseVo.setCompanyId(JwtUtil.getCurrentUser(token).getCompanyId());
        warehouseVo.setCreatedBy(JwtUtil.getCurrentUser(token).getUserId());
        warehouseVo.setCreator(JwtUtil.getCurrentUser(token).getRealName());


        if (inventoryWarehouseService.update(warehouseVo,currentUser)) {
            // A null whseId is reported as a creation and a non-null one as an edit, in both the
            // success and the failure messages.
            if (warehouseVo.getWhseId() == null) {
                return Response.success("新增成功");

            } else {
                return Response.success("修改成功");
            }
        }
        if (warehouseVo.getWhseId() == null) {
            return Response.fail(ErrorCode.WAREHOUSE_ADD_ERROR);
        } else {
            return Response.fail(ErrorCode.WAREHOUSE_UPDATE_ERROR);
        }

    }

    //删除（禁用）仓库
    @PostMapping("disable")
    @ApiOperation("删除（禁用）仓库")
    public Response disable(@RequestBody InvWhse warehouse, HttpServletRequest request) {
        String whseId = warehouse.getWhseId();
        String token = request.getHeader("token");
        // The caller's company is resolved before the permission check, and its id scopes the
        // disable call.
        BaseCompany baseCompany = baseCompanyService.getByUserIdNotNull(JwtUtil.getCurrentUser(token).getUserId());
        //用户是否拥有当前修改（禁用）仓库权限
        if (!inventoryWarehouseService.checkUserWarehouse(whseId, JwtUtil.getCurrentUser(token).getUserId())) {
            return Response.fail(ErrorCode.COMPANY_PERMISSION_ERROR);
        }
        if (inventoryWarehouseService.disable(whseId,baseCompany.getCompanyId())) {
            return Response.success("操作成功");
        }
        return Response.fail(ErrorCode.WAREHOUSE_UPDATE_ERROR);
    }

    //仓库列表
    @ApiOperation("仓库列表")
    @GetMapping("list")
    public Response<List<WarehouseVo>> list(HttpServletRequest request) {
        String token = request.getHeader("token");
        UserJwtVo currentUser = JwtUtil.getCurrentUser(token);
        List<WarehouseVo> warehouseVoList = inventoryWarehouseService.list(currentUser);
        return Response.success("操作成功", warehouseVoList);
    }

    //仓库详情
    @ApiOperation("仓库详情")
    @GetMapping("detail")
    public Response<WhseCountVO> detail(WhseStoragePage whseStoragePage, HttpServletRequest request) {
        String token = request.getHeader("token");
        BaseCompany baseCompany = baseCompanyService.getByUserIdNotNull(JwtUtil.getCurrentUser(token).getUserId());

        //用户是否拥有当前公司权限
        baseCompanyService.checkCompanyPermission(JwtUtil.getCurrentUser(token).getUserId(), baseCompany.getCompanyId());
        // The company id from the caller's company replaces any companyId in the query object
        // before the service builds the detail.
        whseStoragePage.setCompanyId(baseCompany.getCompanyId());
        WhseCountVO warehouseDetail = inventoryWarehouseService.detail(whseStoragePage, baseCompany.getCompanyId());
        // A null detail maps to WAREHOUSE_GET_LIST_ERROR.
        if (warehouseDetail != null) {
            return Response.success("操作成功", warehouseDetail);
        }
        return Response.fail(ErrorCode.WAREHOUSE_GET_LIST_ERROR);

    }
    //获取仓库可视人
    @ApiOperation("获取仓库可视人")
    @GetMapping(value ="checked")
    public Response checked(String whseId,HttpServletRequest request){
        String token = request.getHeader("token");
        UserJwtVo currentUser = JwtUtil.getCurrentUser(token);
        // The lookup is keyed by the requested warehouse id and the caller, and the strings are
        // returned as they are.
        List<String> checked = inventoryWarehouseService.getChecked(whseId,currentUser);
        return Response.success("获取成功",checked);
    }
}
