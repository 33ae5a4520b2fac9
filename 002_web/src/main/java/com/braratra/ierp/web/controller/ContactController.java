/*
 * Accepts an uploaded .xls or .xlsx contact sheet, opens it with Apache POI and passes the
 * workbook, with the user decoded from the token, to RscContactService.addContacts. Checks run in
 * order: empty file, then extension, then parsing. The input stream is closed as soon as the
 * workbook is built, and the workbook is closed once the service returns, whether it succeeds or
 * throws.
 */
package com.braratra.ierp.web.controller;

import com.braratra.ierp.api.vo.UserJwtVo;
import com.braratra.ierp.biz.RscContactService;
import com.braratra.ierp.biz.util.JwtUtil;
import com.braratra.ierp.common.constant.ErrorCode;
import com.braratra.ierp.common.vo.Response;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@Api(tags = "联系人管理")
@RestController
@RequestMapping("contact")
public class ContactController {
    private static final Logger log = LoggerFactory.getLogger(ContactController.class);

    @Autowired
    RscContactService rscContactService;

    @PostMapping("addContacts")
    @ApiOperation("Excl导入领用人")
    public Response addContacts(@RequestParam("file") MultipartFile file, HttpServletRequest request) throws IOException {
        String token = request.getHeader("token");
        UserJwtVo currentUser = JwtUtil.getCurrentUser(token);
        InputStream is = null;
        Workbook wb=null;
        try {
            // An empty upload is reported as EXCEL_NULL_ERROR before its name is examined,
            // whatever its extension.
            if (file.isEmpty()) {
                return Response.fail(ErrorCode.EXCEL_NULL_ERROR);
            }
            String filename = file.getOriginalFilename();
            is=file.getInputStream();
            int dot = filename.lastIndexOf(".");
            // A name with no dot gets an empty type, and the comparison is case-sensitive, so both
            // "contacts" and "c.XLS" fall through to EXCEL_TYPE_ERROR.
            String fileType = dot < 0 ? "" : filename.substring(dot);
            if (".xls".equals(fileType)) {
                wb = new HSSFWorkbook(is);
            } else if (".xlsx".equals(fileType)){
                wb = new XSSFWorkbook(is);
            }else{
                return Response.fail(ErrorCode.EXCEL_TYPE_ERROR);
            }
        } catch (IOException | RuntimeException e) {
            // Content that is not a valid workbook for its extension fails inside the POI
            // constructor and is also reported as a type error.
            e.printStackTrace();
            return Response.fail(ErrorCode.EXCEL_TYPE_ERROR);
        } finally {
            // The POI constructors have already read the whole stream, so closing it here leaves
            // wb usable.
            if (is != null) {
                is.close();
            }
        }
        try {
            // A false result means the service rejected the sheet content, reported as BAD_PARAM.
            // wb is non-null here because every other path above returned.
            if(!rscContactService.addContacts(wb,currentUser)){
                return  Response.fail(ErrorCode.BAD_PARAM);
            }
        } finally {
            wb.close();
        }
        return Response.success("导入成功");
    }
}
