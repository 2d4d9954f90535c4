/*
 * Supplies the image list and start index to ViewLargerImageActivity from the page params.
 */
package com.ixlavel.trust.invest.pay;

import com.zallara.ff.base.page.BizViewModel;

import java.util.ArrayList;

public class ViewLargerImageViewModel extends BizViewModel {

    private ArrayList<String> imageList;

    /**
     * 获取当前位置，超出图片数量时取最后一张
     *
     * @return position num
     */
    int getCurrentPosition() {
        // An index past the end falls back to the last image: with 3 images, a requested 5 returns
        // 2. A missing or empty list returns 0.
        int i = getParams().getInt("currentPosition", 0);
        if (imageList == null || imageList.isEmpty()) return 0;
        return i > imageList.size() - 1 ? imageList.size() - 1 : i;
    }

    /**
     * 获取图片链接
     *
     * @return 内容
     */
    ArrayList<String> getImageList() {
        return imageList;
    }

    @Override
    public void markInitialized() {
        super.markInitialized();
        // The list is read only here, so getImageList returns null until initialization.
        imageList = getParams().getStringArrayList("imageList");
    }

    @Override
    protected void reloadData() {

    }

    @Override
    public void onInit() {

    }
}
