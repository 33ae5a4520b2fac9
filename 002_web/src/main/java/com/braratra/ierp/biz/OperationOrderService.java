/*
 * Records stock-in and stock-out orders against a warehouse, keeps each warehouse's per-spec stock
 * row and its weighted average unit price in step, and serves lookups, lists and Excel exports
 * over the orders. The three add methods all go through save, which checks the warehouse, writes
 * each detail line after move has locked and adjusted its stock row, then inserts the order header
 * with the line totals. The two revoke entry points go through revoke, which replays every detail
 * line in reverse through move and marks the order status 2. The list, detail-list and export
 * methods build their conditions with filter, then limit rows to the user's company or, in one
 * case, to the creator.
 */
package com.braratra.ierp.biz;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.braratra.ierp.api.view.OperOrderDetailView;
import com.braratra.ierp.api.view.OperOrderProductView;
import com.braratra.ierp.api.vo.ApiOperOrderDetailVo;
import com.braratra.ierp.api.vo.ApiOperOrderVo;
import com.braratra.ierp.api.vo.OperOrderConditionVo;
import com.braratra.ierp.api.vo.OperOrderDetailListVo;
import com.braratra.ierp.api.vo.OperOrderDetailVo;
import com.braratra.ierp.api.vo.OperOrderVo;
import com.braratra.ierp.api.vo.RscContactReVo;
import com.braratra.ierp.api.vo.RscContactVo;
import com.braratra.ierp.api.vo.UserJwtVo;
import com.braratra.ierp.biz.util.ExcelUtil;
import com.braratra.ierp.biz.util.PageUtil;
import com.braratra.ierp.common.constant.CommonEnum;
import com.braratra.ierp.common.constant.ErrorCode;
import com.braratra.ierp.common.exception.BizException;
import com.braratra.ierp.common.util.BeanUtil;
import com.braratra.ierp.common.vo.Response;
import com.braratra.ierp.dao.entity.InvProduct;
import com.braratra.ierp.dao.entity.InvProductSpecValue;
import com.braratra.ierp.dao.entity.InvWhse;
import com.braratra.ierp.dao.entity.OperOrder;
import com.braratra.ierp.dao.entity.OperOrderDetail;
import com.braratra.ierp.dao.entity.RscContact;
import com.braratra.ierp.dao.entity.RscProductStorage;
import com.braratra.ierp.dao.entity.SysPicture;
import com.braratra.ierp.dao.mapper.InvProductMapper;
import com.braratra.ierp.dao.mapper.InvProductSpecValueMapper;
import com.braratra.ierp.dao.mapper.InvWhseMapper;
import com.braratra.ierp.dao.mapper.OperOrderDetailMapper;
import com.braratra.ierp.dao.mapper.OperOrderMapper;
import com.braratra.ierp.dao.mapper.RscContactMapper;
import com.braratra.ierp.dao.mapper.RscProductStorageMapper;
import com.braratra.ierp.dao.mapper.SysPictureMapper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 出入库单服务
 */
@Service
public class OperationOrderService {
    /**
     * Used both to parse the incoming handle time and to format export times. Input must match
     * "yyyy-MM-dd HH:mm:ss" exactly, or LocalDateTime.parse throws.
     */
    private static final DateTimeFormatter DF = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Autowired
    private CommonService commonService;
    @Autowired
    private OperOrderMapper operOrderMapper;
    @Autowired
    private OperOrderDetailMapper operOrderDetailMapper;
    @Autowired
    private RscProductStorageMapper rscProductStorageMapper;
    @Autowired
    private RscContactMapper rscContactMapper;
    @Autowired
    private InvProductMapper invProductMapper;
    @Autowired
    private InvProductSpecValueMapper invProductSpecValueMapper;
    @Autowired
    private InvWhseMapper invWhseMapper;
    @Autowired
    private SysPictureMapper sysPictureMapper;

    @Transactional
    public Response addInOperationOrder(OperOrderVo operOrderVo, UserJwtVo currentUser) {
        // Order type 1 (inbound). The user's company is passed on, so save rejects a warehouse
        // that belongs to another company.
        return Response.success("保存成功", save(operOrderVo, 1, currentUser.getCompanyId(), currentUser.getUserId(), currentUser.getRealName()));
    }

    @Transactional
    public Response addOutOperationOrder(OperOrderVo operOrderVo, UserJwtVo currentUser) {
        // Order type 2 (outbound). save negates each line quantity before calling move.
        return Response.success("保存成功", save(operOrderVo, 2, currentUser.getCompanyId(), currentUser.getUserId(), currentUser.getRealName()));
    }

    // 外部系统下单：公司取自仓库，类型缺省为入库
    @Transactional
    public Response addOperationOrder(ApiOperOrderVo apiOperOrderVo) {
        ApiOperOrderDetailVo api = apiOperOrderVo.getOperOrderVo();
        OperOrderVo operOrderVo = new OperOrderVo();
        BeanUtil.copyProperties(api, operOrderVo);
        // A missing type defaults to 1. Any value other than 2 takes the inbound stock path in
        // save, while the value itself is stored as the order type.
        int type = api.getOrderType() == null ? 1 : api.getOrderType();
        // A null company id turns off the company check in save, so the order takes the
        // warehouse's company. The user id and creator are both recorded as "API".
        return Response.success("保存成功", save(operOrderVo, type, null, "API", "API"));
    }

    // 保存出入库单及明细并变动库存，返回单号
    private String save(OperOrderVo vo, int type, String companyId, String userId, String creator) {
        // The warehouse is checked before any sequence is drawn or any row is written.
        InvWhse whse = invWhseMapper.selectById(vo.getWhseId());
        if (whse == null || companyId != null && !companyId.equals(whse.getCompanyId())) {
            throw new BizException(type == 2 ? ErrorCode.OPERATION_ORDER_OUT_ERROR_WAREHOUSE_NULL : ErrorCode.OPERATION_ORDER_IN_ERROR_WAREHOUSE_NULL);
        }
        OperOrder order = new OperOrder();
        // The VO fields are copied first, so the explicit setters below overwrite any copied type,
        // company, totals, status, handle time or creator.
        BeanUtil.copyProperties(vo, order);
        // The sequence is keyed by the warehouse's company rather than the caller's, so API orders
        // are numbered within the warehouse company.
        order.setOperOrderId(commonService.getSequence("OPER_ORDER", whse.getCompanyId()));
        BigDecimal quantity = BigDecimal.ZERO;
        BigDecimal amount = BigDecimal.ZERO;
        // An empty product list gives an order with zero quantity and zero amount and no lines.
        for (OperOrderDetailVo line : vo.getProductList()) {
            // A null spec value id skips the lookup and fails the check below the same way as an
            // unknown id.
            InvProductSpecValue spec = line.getSpecValueId() == null ? null : invProductSpecValueMapper.selectById(line.getSpecValueId());
            if (spec == null || line.getRecordAmount() == null || line.getUnitPrice() == null) {
                throw new BizException(type == 2 ? ErrorCode.OPERATION_ORDER_OUT_ERROR_SKU_NULL : ErrorCode.OPERATION_ORDER_IN_ERROR_SKU_NULL);
            }
            OperOrderDetail detail = new OperOrderDetail();
            detail.setOperOrderDetailId(commonService.getSequence("OPER_ORDER_DETAIL", whse.getCompanyId()));
            detail.setOperOrderId(order.getOperOrderId());
            // Product, spec and SKU ids come from the stored spec row, not from the request. move
            // reads the product and spec ids from the detail, so they must be set before the call.
            detail.setProductId(spec.getProductId());
            detail.setSpecValueId(spec.getSpecValueId());
            detail.setSkuId(spec.getSkuId());
            detail.setRecordAmount(line.getRecordAmount());
            detail.setUnitPrice(line.getUnitPrice());
            // The detail stores the average price that move returns after the change. Outbound
            // passes a negative quantity and no price, so the average stays as it was. Inbound
            // passes the line price, so the average is recomputed.
            detail.setWeightedAvgUnitPrice(type == 2
                    ? move(whse.getWhseId(), detail, line.getRecordAmount().negate(), null, userId, creator)
                    : move(whse.getWhseId(), detail, line.getRecordAmount(), line.getUnitPrice(), userId, creator));
            operOrderDetailMapper.insert(detail);
            // Totals add up the request values. For example, lines of 3 at 10 and 2 at 5.5 give a
            // quantity of 5 and an amount of 36.0. Outbound orders also use the request unit price
            // here.
            quantity = quantity.add(line.getRecordAmount());
            amount = amount.add(line.getRecordAmount().multiply(line.getUnitPrice()));
        }
        order.setOrderType(type);
        order.setCompanyId(whse.getCompanyId());
        order.setTotalQuantity(quantity);
        order.setTotalAmount(amount);
        // Status 1 marks a normal order. revoke accepts only status 1 and sets 2.
        order.setStatus(1);
        // A blank handle time falls back to the current time.
        order.setHandleTime(StringUtils.isBlank(vo.getHandleTime()) ? LocalDateTime.now() : LocalDateTime.parse(vo.getHandleTime(), DF));
        order.setCreatedBy(userId);
        order.setCreator(creator);
        order.setCreateTime(LocalDateTime.now());
        // The header is inserted last, using the id that every detail line already carries.
        operOrderMapper.insert(order);
        return order.getOperOrderId();
    }

    // 库存加减n（负数为减）；price不为空时按加权平均重算单价；返回变动后的单价
    private BigDecimal move(String whseId, OperOrderDetail detail, BigDecimal n, BigDecimal price, String userId, String creator) {
        // SELECT ... FOR UPDATE locks the stock row, so concurrent moves on the same warehouse and
        // spec run one after another. The product_sku_id column is matched against the spec value
        // id.
        RscProductStorage stock = rscProductStorageMapper.selectOne(new QueryWrapper<RscProductStorage>()
                .eq("whse_id", whseId).eq("product_sku_id", detail.getSpecValueId()).last("LIMIT 1 FOR UPDATE"));
        // With no stock row yet, one is inserted with zero quantity and zero price, then updated
        // like any existing row below.
        if (stock == null) {
            InvProduct product = invProductMapper.selectById(detail.getProductId());
            stock = new RscProductStorage();
            // Stock row ids come from a sequence that is not scoped to any company.
            stock.setProductStorageId(commonService.getSequence("RSC_PRODUCT_STORAGE", null));
            stock.setWhseId(whseId);
            stock.setProductSkuId(detail.getSpecValueId());
            stock.setProductId(detail.getProductId());
            // The unit type is copied from the product, or left null if the product row is
            // missing.
            stock.setUnitType(product == null ? null : product.getUnitType());
            stock.setStorageAmount(BigDecimal.ZERO);
            stock.setBaseProductPrice(BigDecimal.ZERO);
            stock.setIsValid(true);
            stock.setCreatedBy(userId);
            stock.setCreator(creator);
            stock.setCreateTime(LocalDateTime.now());
            rscProductStorageMapper.insert(stock);
        }
        BigDecimal old = stock.getStorageAmount();
        BigDecimal amount = old.add(n);
        // Weighted average: (old qty × old price + n × price) / new qty, rounded half-up to 4
        // places. For example, 10 at 2.0000 plus 5 at 3 gives 35/15 = 2.3333. Undoing that same
        // line (n = -5, price 3) gives (15×2.3333 − 15)/10 = 1.99995, which rounds to 2.0000. When
        // no price is given, or the new quantity is zero or negative, the price is left unchanged.
        if (price != null && amount.signum() > 0) {
            stock.setBaseProductPrice(old.multiply(stock.getBaseProductPrice()).add(n.multiply(price))
                    .divide(amount, 4, RoundingMode.HALF_UP));
        }
        stock.setStorageAmount(amount);
        stock.setUpdateTime(LocalDateTime.now());
        rscProductStorageMapper.updateById(stock);
        return stock.getBaseProductPrice();
    }

    /**
     * A null id skips the query. A missing order returns a failure with the inbound "not found"
     * code, even for outbound ids.
     */
    public Response getOperationOrderByOperationOrderId(String operOrderId) {
        OperOrder order = operOrderId == null ? null : operOrderMapper.selectById(operOrderId);
        if (order == null) {
            return Response.fail(ErrorCode.OPERATION_ORDER_IN_ERROR_NULL);
        }
        OperOrderDetailView view = new OperOrderDetailView();
        BeanUtil.copyProperties(order, view);
        // A missing warehouse leaves the name null and does not fail.
        InvWhse whse = invWhseMapper.selectById(order.getWhseId());
        view.setWhseName(whse == null ? null : whse.getWhseName());
        List<OperOrderProductView> products = new ArrayList<>();
        for (OperOrderDetail detail : details(order.getOperOrderId())) {
            OperOrderProductView product = new OperOrderProductView();
            BeanUtil.copyProperties(detail, product);
            InvProduct p = invProductMapper.selectById(detail.getProductId());
            if (p != null) {
                product.setProductName(p.getProductName());
                product.setUnitType(p.getUnitType());
            }
            // Unit type 2 puts the quantity in the weight field. Anything else, including a null
            // unit type from a missing product, puts it in the piece-count field.
            if (product.getUnitType() != null && product.getUnitType() == 2) {
                product.setWeight(detail.getRecordAmount());
            } else {
                product.setPiecegrods(detail.getRecordAmount());
            }
            products.add(product);
        }
        view.setOperOrderProduct(products);
        // Only valid pictures are returned. A non-blank pictures field is read as a
        // comma-separated list of picture ids. Otherwise pictures are found by source type plus
        // the order id.
        QueryWrapper<SysPicture> query = new QueryWrapper<SysPicture>().eq("is_valid", 1);
        if (StringUtils.isNotBlank(order.getPictures())) {
            query.in("id", Arrays.asList(order.getPictures().split(",")));
        } else {
            query.eq("source", CommonEnum.PictureResourceType.OPERATION_ORDER.getSource()).eq("source_id", order.getOperOrderId());
        }
        view.setPictures(sysPictureMapper.selectList(query).stream().map(SysPicture::getUrl).collect(Collectors.toList()));
        return Response.success("查询成功", view);
    }

    @Transactional
    public Response updateInOperationOrder(OperOrderVo operOrderVo, UserJwtVo currentUser) {
        // Despite the method name, this revokes an inbound order. Only the order id is read from
        // the VO.
        return revoke(operOrderVo.getOperOrderId(), 1, currentUser);
    }

    @Transactional
    public Response deleteOutOperationOrderDetail(String operOrderId, UserJwtVo currentUser) {
        // Revokes an outbound order. Despite the method name, no detail row is deleted.
        return revoke(operOrderId, 2, currentUser);
    }

    // 撤销本公司的正常单据：状态改为2，逐行反向变动库存
    private Response revoke(String operOrderId, int type, UserJwtVo user) {
        // Each check failure returns a failure response instead of throwing, so nothing is
        // changed. The order must exist, have the expected type, still be status 1 and belong to
        // the user's company.
        OperOrder order = operOrderMapper.selectById(operOrderId);
        if (order == null || order.getOrderType() != type || order.getStatus() != 1
                || !user.getCompanyId().equals(order.getCompanyId())) {
            return Response.fail(type == 2 ? ErrorCode.OPERATION_ORDER_OUT_ERROR_NULL : ErrorCode.OPERATION_ORDER_IN_ERROR_NULL);
        }
        // Each line is reversed. Outbound lines add their quantity back with no price, so the
        // average is kept. Inbound lines subtract their quantity at their own unit price, which
        // backs that line's value out of the average, as worked in move.
        for (OperOrderDetail detail : details(operOrderId)) {
            if (type == 2) {
                move(order.getWhseId(), detail, detail.getRecordAmount(), null, user.getUserId(), user.getRealName());
            } else {
                move(order.getWhseId(), detail, detail.getRecordAmount().negate(), detail.getUnitPrice(), user.getUserId(), user.getRealName());
            }
        }
        // Status 2 blocks a second revoke, since the check above requires status 1.
        order.setStatus(2);
        order.setUpdateTime(LocalDateTime.now());
        operOrderMapper.updateById(order);
        return Response.success("撤销成功");
    }

    /**
     * Sorting by LENGTH before the id puts digit-only ids in numeric order, so "9" comes before
     * "10". Plain string order would put "10" first.
     */
    private List<OperOrderDetail> details(String operOrderId) {
        return operOrderDetailMapper.selectList(new QueryWrapper<OperOrderDetail>().eq("oper_order_id", operOrderId)
                .orderByAsc("LENGTH(oper_order_detail_id)", "oper_order_detail_id"));
    }

    // 查询条件，prefix为oper_order表的别名前缀
    private <T> QueryWrapper<T> filter(OperOrderConditionVo c, String prefix) {
        return new QueryWrapper<T>()
                .eq(c.getOrderType() != null, prefix + "order_type", c.getOrderType())
                .eq(StringUtils.isNotBlank(c.getWhseId()), prefix + "whse_id", c.getWhseId())
                .eq(StringUtils.isNotBlank(c.getOperOrderId()), prefix + "oper_order_id", c.getOperOrderId())
                .ge(c.getCreateTime() != null, prefix + "create_time", c.getCreateTime())
                .le(c.getEndTime() != null, prefix + "create_time", c.getEndTime())
                .like(StringUtils.isNotBlank(c.getSelectStringKey()), prefix + "creator", c.getSelectStringKey())
                .orderByDesc(prefix + "create_time");
    }

    public Response getOperationOrderRecordList(OperOrderConditionVo operOrderConditionVo, String userId, IPage page) {
        QueryWrapper<OperOrder> query = filter(operOrderConditionVo, "");
        // This list is limited to orders created by the given user, not to a company. Paging comes
        // from the caller's page.
        return Response.success("查询成功", operOrderMapper.selectPage(page, query.eq("created_by", userId)));
    }

    public Response getOperOrderList(OperOrderConditionVo operOrderConditionVo, UserJwtVo currentUser) {
        IPage<OperOrder> page = new Page<>();
        PageUtil.setPage(operOrderConditionVo.getPageNo(), operOrderConditionVo.getPageSize(), page);
        QueryWrapper<OperOrder> query = filter(operOrderConditionVo, "");
        // Limited to the user's company.
        return Response.success("查询成功", operOrderMapper.selectPage(page, query.eq("company_id", currentUser.getCompanyId())));
    }

    public Response getOperOrderDetailList(OperOrderConditionVo operOrderConditionVo, UserJwtVo currentUser) {
        IPage<OperOrderDetailListVo> page = new Page<>();
        PageUtil.setPage(operOrderConditionVo.getPageNo(), operOrderConditionVo.getPageSize(), page);
        return Response.success("查询成功", detailList(operOrderConditionVo, currentUser, page));
    }

    /**
     * Shared by the paged detail list and the detail export. The aliased conditions must match the
     * "o." alias used in the mapper's selectDetailList query.
     */
    private IPage<OperOrderDetailListVo> detailList(OperOrderConditionVo c, UserJwtVo user, IPage<OperOrderDetailListVo> page) {
        QueryWrapper<Object> query = filter(c, "o.");
        return operOrderDetailMapper.selectDetailList(page, query.eq("o.company_id", user.getCompanyId()));
    }

    public Response getContact(String contactName, UserJwtVo currentUser) {
        // Only the company's valid contacts are read, filtered by name when one is given and
        // sorted by department.
        List<RscContact> contacts = rscContactMapper.selectList(new QueryWrapper<RscContact>()
                .eq("company_id", currentUser.getCompanyId()).eq("is_valid", 1)
                .like(StringUtils.isNotBlank(contactName), "contact_name", contactName).orderByAsc("department_name"));
        // LinkedHashMap keeps groups in the order first seen, so the department sort carries over.
        // Contacts that share a department name go into one group.
        Map<String, RscContactReVo> groups = new LinkedHashMap<>();
        for (RscContactVo contact : BeanUtil.copyListProperties(contacts, RscContactVo.class)) {
            groups.computeIfAbsent(contact.getDepartmentName(), name -> {
                RscContactReVo group = new RscContactReVo();
                group.setDepartmentName(name);
                group.setRscContactVos(new ArrayList<>());
                return group;
            }).getRscContactVos().add(contact);
        }
        return Response.success("查询成功", new ArrayList<>(groups.values()));
    }

    public HSSFWorkbook outOperExcel(UserJwtVo currentUser, OperOrderConditionVo operOrderConditionVo) {
        // defaultString avoids null map values, which Collectors.toMap rejects. An order whose
        // warehouse is not in this company gets a null name cell.
        Map<String, String> whseNames = invWhseMapper.selectList(new QueryWrapper<InvWhse>().eq("company_id", currentUser.getCompanyId()))
                .stream().collect(Collectors.toMap(InvWhse::getWhseId, w -> StringUtils.defaultString(w.getWhseName())));
        QueryWrapper<OperOrder> query = filter(operOrderConditionVo, "");
        List<Object[]> rows = new ArrayList<>();
        // The export is not paged: every matching order in the company becomes a row. The cell
        // order must match the header array below.
        for (OperOrder o : operOrderMapper.selectList(query.eq("company_id", currentUser.getCompanyId()))) {
            // Any type other than 2 is shown as inbound, and any status other than 2 as normal.
            rows.add(new Object[] {o.getOperOrderId(), o.getOrderType() == 2 ? "出库" : "入库", whseNames.get(o.getWhseId()),
                    o.getTotalQuantity(), o.getTotalAmount(), o.getContactName(), o.getCreator(), time(o.getHandleTime()),
                    time(o.getCreateTime()), o.getStatus() == 2 ? "已撤销" : "正常", o.getRemark()});
        }
        return ExcelUtil.create("出入库单", new String[] {"单号", "类型", "仓库", "总数量", "总金额", "联系人", "创建人",
                "经手时间", "创建时间", "状态", "备注"}, rows);
    }

    public HSSFWorkbook outOperDetailExcel(UserJwtVo currentUser, OperOrderConditionVo operOrderConditionVo) {
        List<Object[]> rows = new ArrayList<>();
        // Page(1, -1) asks MyBatis-Plus for all matching rows instead of a single page.
        for (OperOrderDetailListVo d : detailList(operOrderConditionVo, currentUser, new Page<>(1, -1)).getRecords()) {
            // Unit type 2 is labelled as weight; anything else, including null, as pieces.
            rows.add(new Object[] {d.getOperOrderId(), d.getWhseName(), d.getProductName(), d.getSkuId(), d.getAmount(),
                    d.getUnitType() != null && d.getUnitType() == 2 ? "重量" : "件", d.getUnitPrice(),
                    d.getWeightedAvgUnitPrice(), d.getCreator(), time(d.getHandleTime()), time(d.getCreateTime())});
        }
        return ExcelUtil.create("出入库单明细", new String[] {"单号", "仓库", "物品名称", "规格", "数量", "计量单位", "单价",
                "加权平均单价", "创建人", "经手时间", "创建时间"}, rows);
    }

    /**
     * A null time becomes an empty cell.
     */
    private static String time(LocalDateTime time) {
        return time == null ? "" : DF.format(time);
    }
}
