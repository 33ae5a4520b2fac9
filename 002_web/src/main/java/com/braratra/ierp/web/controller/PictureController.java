/*
 * Uploads pictures to an Aliyun OSS bucket, records each one in the picture table, and passes
 * delete requests to SysPictureService. Both upload handlers take the same path. Each resolves the
 * user from the token header, confirms the request is multipart and picks a folder from the
 * picture source type. It then writes the file to OSS under a generated name and builds a
 * SysPicture whose URL is the configured domain plus folder plus name. Finally it gives the record
 * a per-company sequence id and saves it. In both handlers the OSS write comes before the database
 * save, so a record is made only for a file already stored.
 */
package com.braratra.ierp.web.controller;

import com.braratra.ierp.api.vo.PictureVo;
import com.braratra.ierp.api.vo.UserJwtVo;
import com.braratra.ierp.biz.AliyunOSSService;
import com.braratra.ierp.biz.CommonService;
import com.braratra.ierp.biz.SysPictureService;
import com.braratra.ierp.biz.config.AliyunOSSConfig;
import com.braratra.ierp.biz.util.JwtUtil;
import com.braratra.ierp.common.constant.CommonEnum;
import com.braratra.ierp.common.constant.ErrorCode;
import com.braratra.ierp.common.util.BeanUtil;
import com.braratra.ierp.common.util.FileUtils;
import com.braratra.ierp.common.vo.Response;
import com.braratra.ierp.dao.entity.SysPicture;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;

@Api(tags = "图片管理")
@RestController
@RequestMapping("picture")
public class PictureController{

    private final static Logger log = LoggerFactory.getLogger(PictureController.class);

    @Autowired
    private SysPictureService sysPictureService;

    @Autowired
    private AliyunOSSService aliyunOSSService;

    @Autowired
    private AliyunOSSConfig aliyunOSSConfig;

    @Autowired
    private CommonService commonService;

    /**
     * Accepts exactly one file. pictureVo is bound from request parameters, not a JSON body, so
     * source and sourceId travel as form fields next to the file. On success the saved
     * SysPicture's properties are copied over the incoming PictureVo, which is then returned.
     */
    @PostMapping("uploadImg")
    @ApiOperation("上传单张图片")
    public Response<PictureVo> uploadImg(HttpServletRequest request, @Valid PictureVo pictureVo) throws IOException{
        UserJwtVo user = JwtUtil.getCurrentUser(request.getHeader("token"));
        // 通过session获取ServletContext，构造CommonsMultipartResolver
        CommonsMultipartResolver resolver = new CommonsMultipartResolver(request.getSession().getServletContext());
        // A request that is not multipart skips straight to UPLOAD_FILE_ERROR_NOT_EXIST at the
        // end.
        if (resolver.isMultipart(request)) {
            MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
            Map<String, MultipartFile> files = multipartRequest.getFileMap();

            if(files == null){
                return Response.fail(ErrorCode.UPLOAD_FILE_ERROR_NOT_EXIST);
            }
            // Any count other than one, zero included, gets UPLOAD_FILE_ERROR_NUMBER_OVERSTEP.
            if(files.size() != 1){
                return Response.fail(ErrorCode.UPLOAD_FILE_ERROR_NUMBER_OVERSTEP);
            }

            // With exactly one entry, the map's first key is that file's form field name, whatever
            // it is called.
            MultipartFile file = files.get(files.keySet().iterator().next());
            String originalFilename = file.getOriginalFilename();
            // FileUtils generates the stored name from the original file's suffix; the original
            // name is kept only in the record.
            String fileName = FileUtils.getCreateFileName(FileUtils.getFileSuffixByFileName(originalFilename));
            // The source value on pictureVo selects the OSS folder, and the same prefix goes into
            // both the object key and the public URL.
            String parentPath = CommonEnum.PictureResourceType.getEnum(pictureVo.getSource()).getParentPath();
            if(aliyunOSSService.save(aliyunOSSConfig.getBucketName(), parentPath+fileName, file.getInputStream())){
                SysPicture sysPicture = new SysPicture(originalFilename, aliyunOSSConfig.getDomain()+ parentPath +fileName, fileName, pictureVo.getSource(), user.getUserId(), user.getRealName(), LocalDateTime.now(), true);
                sysPicture.setSourceId(pictureVo.getSourceId());
                // Ids come from the SYS_PICTURE sequence, scoped to the user's company.
                sysPicture.setId(commonService.getSequence("SYS_PICTURE",user.getCompanyId()));
                if(sysPictureService.save(sysPicture)){
                    BeanUtil.copyProperties(sysPicture, pictureVo);
                    return Response.success("上传成功", pictureVo);
                }
                return Response.fail(ErrorCode.UPLOAD_FILE_ERROR);
            }
            return Response.fail(ErrorCode.UPLOAD_FILE_ERROR);
        }
        return Response.fail(ErrorCode.UPLOAD_FILE_ERROR_NOT_EXIST);
    }

    /**
     * Multi-file variant: each file in the request is handled like the single upload, all under
     * the same source and sourceId. Processing stops at the first failed store or save. Pictures
     * handled before it stay stored and recorded, while the caller receives only the error.
     */
    @PostMapping("uploadImgs")
    @ApiOperation("上传多张图片")
    public Response<List<PictureVo>> uploadImgs(HttpServletRequest request, @Valid PictureVo pictureVo) throws IOException {
        UserJwtVo user = JwtUtil.getCurrentUser(request.getHeader("token"));
        // 通过session获取ServletContext，构造CommonsMultipartResolver
        CommonsMultipartResolver resolver = new CommonsMultipartResolver(request.getSession().getServletContext());
        if(resolver.isMultipart(request)){
            MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
            Map<String, MultipartFile> files = multipartRequest.getFileMap();

            if(files == null){
                return Response.fail(ErrorCode.UPLOAD_FILE_ERROR_NOT_EXIST);
            }
            // Unlike the single upload, an empty file map is reported as missing.
            if(files.size() == 0){
                return Response.fail(ErrorCode.UPLOAD_FILE_ERROR_NOT_EXIST);
            }

            Iterator<String> iterator = files.keySet().iterator();
            List<PictureVo> pictureVos = new ArrayList<>();
            while(iterator.hasNext()){
                MultipartFile file = files.get(iterator.next());
                String originalFilename = file.getOriginalFilename();
                String fileName = FileUtils.getCreateFileName(FileUtils.getFileSuffixByFileName(originalFilename));
                String parentPath = CommonEnum.PictureResourceType.getEnum(pictureVo.getSource()).getParentPath();
                if(!aliyunOSSService.save(aliyunOSSConfig.getBucketName(), parentPath+fileName, file.getInputStream())){
                    return Response.fail(ErrorCode.UPLOAD_FILE_ERROR);
                }else{
                    SysPicture sysPicture = new SysPicture(originalFilename, aliyunOSSConfig.getDomain()+ parentPath +fileName, fileName, pictureVo.getSource(), user.getUserId(), user.getRealName(), LocalDateTime.now(), true);
                    sysPicture.setSourceId(pictureVo.getSourceId());
                    sysPicture.setId(commonService.getSequence("SYS_PICTURE",user.getCompanyId()));
                    if(sysPictureService.save(sysPicture)){
                        // 每张图片单独一个结果对象
                        PictureVo savedPictureVo = new PictureVo();
                        // The request's fields are copied first and the saved record's fields over
                        // them. Each result therefore carries the shared request values plus what
                        // the saved record holds for that file. Adding pictureVo itself would make
                        // every list entry the same object.
                        BeanUtil.copyProperties(pictureVo, savedPictureVo);
                        BeanUtil.copyProperties(sysPicture, savedPictureVo);
                        pictureVos.add(savedPictureVo);
                    }else{
                        return Response.fail(ErrorCode.UPLOAD_FILE_ERROR);
                    }
                }
            }
            if(!CollectionUtils.isEmpty(pictureVos)){
                return Response.success("上传成功", pictureVos);
            }
            return Response.fail(ErrorCode.UPLOAD_FILE_ERROR);
        }
        return Response.fail(ErrorCode.UPLOAD_FILE_ERROR_NOT_EXIST);
    }

    /**
     * The picture id is the raw request body text, not a JSON field. Deletion is scoped to the
     * caller's company, and the handler replies with a plain success that carries no data.
     */
    @PostMapping("deletePicture")
    @ApiOperation("删除图片")
    @ResponseBody
    public Response deletePicture(HttpServletRequest request, @RequestBody String pictureId) {
        UserJwtVo user = JwtUtil.getCurrentUser(request.getHeader("token"));
        sysPictureService.deletePicture(pictureId, user.getCompanyId());
        return Response.success();
    }
}
