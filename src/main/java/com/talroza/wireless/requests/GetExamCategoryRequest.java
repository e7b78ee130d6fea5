/*
 * Parameterless request for the "categories" api, relying entirely on inherited request settings.
 */
package com.talroza.wireless.requests;

import com.talroza.wireless.net.BizRequest;

/**
 * 题库 中的考试分类
 */
public class GetExamCategoryRequest extends BizRequest {

    public GetExamCategoryRequest() {
        setApi("categories");
    }
}
