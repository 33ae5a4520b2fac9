/*
 * Creates stock-count orders and serves list, detail and Excel views over them. Each line records
 * the counted quantity next to the system's current stock quantity and value-weighted unit price.
 * Stock rows are only read here, never changed. List paths build conditions with filter, then
 * limit to the creator or the company; listOrder groups the joined rows to one per order and sorts
 * newest first. Detail views and detail lines use the mapper's selectLines join, whose aliases r
 * and d the conditions must match.
 */
package com.braratra.ierp.biz;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.braratra.ierp.api.view.ReviewOrderDetailView;
import com.braratra.ierp.api.view.ReviewOrderListView;
import com.braratra.ierp.api.view.ReviewOrderProductView;
import com.braratra.ierp.api.vo.ReviewOrderDetailListVo;
import com.braratra.ierp.api.vo.ReviewOrderDetailVo;
import com.braratra.ierp.api.vo.ReviewOrderListVo;
import com.braratra.ierp.api.vo.ReviewOrderReVo;
import com.braratra.ierp.api.vo.ReviewOrderVo;
import com.braratra.ierp.api.vo.UserJwtVo;
import com.braratra.ierp.biz.util.ExcelUtil;
import com.braratra.ierp.biz.util.PageUtil;
import com.braratra.ierp.common.constant.CommonEnum;
import com.braratra.ierp.common.constant.ErrorCode;
import com.braratra.ierp.common.exception.BizException;
import com.braratra.ierp.common.util.BeanUtil;
import com.braratra.ierp.common.vo.Response;
import com.braratra.ierp.dao.entity.InvWhse;
import com.braratra.ierp.dao.entity.ReviewOrder;
import com.braratra.ierp.dao.entity.ReviewOrderDetail;
import com.braratra.ierp.dao.entity.RscProductStorage;
import com.braratra.ierp.dao.entity.SysPicture;
import com.braratra.ierp.dao.mapper.InvWhseMapper;
import com.braratra.ierp.dao.mapper.ReviewOrderDetailMapper;
import com.braratra.ierp.dao.mapper.ReviewOrderMapper;
import com.braratra.ierp.dao.mapper.RscProductStorageMapper;
import com.braratra.ierp.dao.mapper.SysPictureMapper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 盘库单服务
 */
@Service
public class ReviewOrderService {
    private static final DateTimeFormatter DF = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Autowired
    private ReviewOrderMapper reviewOrderMapper;
    @Autowired
    private ReviewOrderDetailMapper reviewOrderDetailMapper;
    @Autowired
    private RscProductStorageMapper rscProductStorageMapper;
    @Autowired
    private InvWhseMapper invWhseMapper;
    @Autowired
    private SysPictureMapper sysPictureMapper;
    @Autowired
    private CommonService commonService;

    // 某用户在某仓库某状态的盘库单
    public List<ReviewOrder> getReviewOrderByCreatorAndwhseId(String userId, String whseId, Integer status) {
        // All three values are matched with equality, so each must be given for a match.
        return reviewOrderMapper.selectList(new QueryWrapper<ReviewOrder>().eq("created_by", userId)
                .eq("whse_id", whseId).eq("status", status));
    }

    // 新建盘库单：每行记下账面库存与加权单价
    @Transactional
    public Response addReviewOrder(ReviewOrderVo reviewOrderVo, UserJwtVo currentUser) {
        String companyId = currentUser.getCompanyId();
        ReviewOrder order = new ReviewOrder();
        // The order id sequence is keyed by the user's company.
        order.setReviewOrderId(commonService.getSequence("REVIEW_ORDER", companyId));
        order.setWhseId(reviewOrderVo.getWhseId());
        order.setCompanyId(companyId);
        order.setRemark(reviewOrderVo.getRemark());
        // A missing status defaults to 2.
        order.setStatus(reviewOrderVo.getStatus() == null ? 2 : reviewOrderVo.getStatus());
        order.setCreatedBy(currentUser.getUserId());
        order.setCreator(currentUser.getRealName());
        order.setCreateTime(LocalDateTime.now());
        reviewOrderMapper.insert(order);
        // The header is inserted before its lines. A null line list leaves an order with no lines.
        if (reviewOrderVo.getReviewOrderDetailVos() != null) {
            for (ReviewOrderDetailVo line : reviewOrderVo.getReviewOrderDetailVos()) {
                // Totals span every valid stock row of the product in this warehouse, across all
                // specs. An aggregate without GROUP BY always returns one row, and IFNULL turns
                // "no stock rows" into 0, so get(0) and the two values are always present.
                Map<String, Object> stock = rscProductStorageMapper.selectMaps(new QueryWrapper<RscProductStorage>()
                        .select("IFNULL(SUM(storage_amount), 0) AS amount",
                                "IFNULL(SUM(storage_amount * base_product_price), 0) AS money")
                        .eq("whse_id", order.getWhseId()).eq("product_id", line.getProductId()).eq("is_valid", 1)).get(0);
                // Going through toString converts whatever numeric type the driver returns into a
                // BigDecimal.
                BigDecimal amount = new BigDecimal(stock.get("amount").toString());
                BigDecimal money = new BigDecimal(stock.get("money").toString());
                ReviewOrderDetail detail = new ReviewOrderDetail();
                detail.setReviewOrderDetailId(commonService.getSequence("REVIEW_ORDER_DETAIL", companyId));
                detail.setReviewOrderId(order.getReviewOrderId());
                detail.setProductId(line.getProductId());
                // The counted quantity comes from the request; the system quantity comes from the
                // stock sum.
                detail.setAmount(line.getAmount());
                detail.setServerAmount(amount);
                // The average price is total value / total quantity, rounded half-up to 4 places.
                // For example, 10 at 2 and 5 at 3 give 35/15 = 2.3333. A zero quantity stores 0
                // rather than dividing by zero.
                detail.setUnitPrice(amount.signum() == 0 ? BigDecimal.ZERO : money.divide(amount, 4, RoundingMode.HALF_UP));
                reviewOrderDetailMapper.insert(detail);
            }
        }
        return Response.success("盘库单保存成功", order.getReviewOrderId());
    }

    // 本人的盘库单，分页、新的在前
    public Response getReviewList(UserJwtVo currentUser, ReviewOrderListVo reviewOrderListVo, IPage page) {
        // The user's own orders only.
        QueryWrapper<Object> wrapper = filter(reviewOrderListVo).eq("r.created_by", currentUser.getUserId());
        return Response.success("获取成功", reviewOrderMapper.selectListView(page, listOrder(wrapper)));
    }

    public Response getreviewDetail(String reviewOrderId, UserJwtVo currentUser) {
        // The result may be null for an unknown id. An order from another company throws instead.
        return Response.success("获取成功", backstageReviewDetail(reviewOrderId, currentUser));
    }

    public HSSFWorkbook outReviewListExcel(UserJwtVo currentUser, ReviewOrderListVo reviewOrderListVo) {
        List<Object[]> rows = new ArrayList<>();
        // Page(1, -1) asks MyBatis-Plus for every matching order instead of one page. The cell
        // order must match the header array.
        for (ReviewOrderListView v : companyList(currentUser, reviewOrderListVo, new Page<>(1, -1)).getRecords()) {
            rows.add(new Object[] {v.getReviewOrderId(), v.getWhseName(), time(v.getCreateTime()), v.getPiecegrods(),
                v.getWeight(), v.getServicePiecegrods(), v.getServiceWeight(), v.getCreator()});
        }
        return ExcelUtil.create("盘库单", new String[] {"盘库单号", "仓库", "盘库时间", "实际计件数", "实际计重数",
            "系统计件数", "系统计重数", "创建人"}, rows);
    }

    public HSSFWorkbook outReviewDetailExcel(UserJwtVo currentUser, ReviewOrderListVo reviewOrderListVo) {
        List<Object[]> rows = new ArrayList<>();
        // Every matching line in the company is exported.
        for (ReviewOrderDetailListVo v : backstageReviewDetailList(currentUser, reviewOrderListVo)) {
            rows.add(new Object[] {v.getReviewOrderId(), v.getWhseName(), v.getProductName(), v.getSkuId(),
                v.getPiecegrods(), v.getWeight(), v.getServicePiecegrods(), v.getServiceWeight(), v.getMoney(),
                v.getSurplusAmount(), v.getSurplusMoney(), v.getCreator(), time(v.getCreateTime())});
        }
        return ExcelUtil.create("盘库单详情", new String[] {"盘库单号", "仓库", "物品名称", "物品编号", "实际计件数",
            "实际计重数", "系统计件数", "系统计重数", "金额", "盈亏数量", "盈亏金额", "创建人", "盘库时间"}, rows);
    }

    // 后台：本公司的盘库单，按条件分页
    public ReviewOrderReVo backstageReviewList(UserJwtVo currentUser, ReviewOrderListVo reviewOrderListVo) {
        IPage<ReviewOrderListView> page = new Page<>();
        PageUtil.setPage(reviewOrderListVo.getPageNo(), reviewOrderListVo.getPageSize(), page);
        // The same company-scoped query as the export, but with the caller's page number and size.
        page = companyList(currentUser, reviewOrderListVo, page);
        ReviewOrderReVo reVo = new ReviewOrderReVo();
        reVo.setTotal(page.getTotal());
        reVo.setReviewOrderList(page.getRecords());
        return reVo;
    }

    // 本公司的盘库单及其物品行、图片；他公司的抛出COMPANY_PERMISSION_ERROR
    public ReviewOrderDetailView backstageReviewDetail(String reviewOrderId, UserJwtVo currentUser) {
        // An unknown id returns null rather than failing.
        ReviewOrder order = reviewOrderMapper.selectById(reviewOrderId);
        if (order == null) {
            return null;
        }
        // StringUtils.equals is null-safe; two null company ids count as equal.
        if (!StringUtils.equals(order.getCompanyId(), currentUser.getCompanyId())) {
            throw new BizException(ErrorCode.COMPANY_PERMISSION_ERROR);
        }
        ReviewOrderDetailView view = new ReviewOrderDetailView();
        BeanUtil.copyProperties(order, view);
        InvWhse whse = invWhseMapper.selectById(order.getWhseId());
        view.setWhseName(whse == null ? null : whse.getWhseName());
        // Pictures are looked up by the count-order source type and the order id; only URLs are
        // kept.
        view.setPictureList(sysPictureMapper.selectSourcePictures(
                CommonEnum.PictureResourceType.REVIEW_ORDER.getSource(), reviewOrderId).stream().map(SysPicture::getUrl).collect(Collectors.toList()));
        // Lines are ordered by detail id in plain string order.
        view.setReviewOrderProduct(BeanUtil.copyListProperties(reviewOrderDetailMapper.selectLines(
                new QueryWrapper<>().eq("r.review_order_id", reviewOrderId).orderByAsc("d.review_order_detail_id")),
                ReviewOrderProductView.class));
        return view;
    }

    // 后台：本公司盘库单的物品行，按条件
    public List<ReviewOrderDetailListVo> backstageReviewDetailList(UserJwtVo currentUser,
            ReviewOrderListVo reviewOrderListVo) {
        // Lines come grouped by order, newest order first, then by line id.
        return reviewOrderDetailMapper.selectLines(filter(reviewOrderListVo).eq("r.company_id", currentUser.getCompanyId())
                .orderByDesc("r.create_time").orderByAsc("d.review_order_detail_id"));
    }

    private IPage<ReviewOrderListView> companyList(UserJwtVo currentUser, ReviewOrderListVo vo, IPage<ReviewOrderListView> page) {
        return reviewOrderMapper.selectListView(page, listOrder(filter(vo).eq("r.company_id", currentUser.getCompanyId())));
    }

    /**
     * Grouping by order id collapses the joined rows into one row per order, newest first.
     */
    private static QueryWrapper<Object> listOrder(QueryWrapper<Object> wrapper) {
        return wrapper.groupBy("r.review_order_id").orderByDesc("r.create_time");
    }

    // 仓库、单号、创建人、时间段条件
    private static QueryWrapper<Object> filter(ReviewOrderListVo vo) {
        // Each condition is added only when its value is non-empty. The creator uses LIKE. The
        // create-time range includes both ends.
        return new QueryWrapper<>().eq(StringUtils.isNotEmpty(vo.getWhseId()), "r.whse_id", vo.getWhseId())
                .eq(StringUtils.isNotEmpty(vo.getReviewOrderId()), "r.review_order_id", vo.getReviewOrderId())
                .like(StringUtils.isNotEmpty(vo.getReviewCreator()), "r.creator", vo.getReviewCreator())
                .ge(vo.getCreateTime() != null, "r.create_time", vo.getCreateTime())
                .le(vo.getEndTime() != null, "r.create_time", vo.getEndTime());
    }

    private static String time(LocalDateTime time) {
        // A null time gives a null cell.
        return time == null ? null : DF.format(time);
    }
}
