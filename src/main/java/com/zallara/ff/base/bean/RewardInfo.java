/*
 * Describes a reward by title, point and amount strings plus two flags that default to false.
 * Further values sit under the others key, whose map starts empty rather than null.
 */
package com.zallara.ff.base.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashMap;
import java.util.Map;

public class RewardInfo {

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "point")
    public String point;

    @JSONField(name = "amount")
    public String amount;

    @JSONField(name = "hideIcon")
    public boolean hideIcon = false;

    @JSONField(name="old")
    public boolean old = false;

    @JSONField(name = "others")
    public Map<String,Object> others = new HashMap<>();
}
