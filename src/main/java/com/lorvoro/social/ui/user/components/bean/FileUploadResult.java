/*
 * Wraps a single list of url strings for a file upload result.
 */
package com.lorvoro.social.ui.user.components.bean;

import java.util.List;

public class FileUploadResult {

    public List<String> url;
}
