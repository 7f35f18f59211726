/*
 * Wraps one page of recommendations from the refers endpoint, together with a flag telling the
 * caller whether to replace its current list.
 */
package cn.selmetor.model;

import java.util.List;

/**
 *
 * 推荐列表
 *
 */
public class RefersResult {

    private boolean override;       //  是否需要立即覆盖原列表
    private List<Refer> refers;     //  推荐列表

    public boolean isOverride() {
        return override;
    }

    /**
     * Null if the response lacks the key.
     */
    public List<Refer> getRefers() {
        return refers;
    }

    public void setOverride(boolean override) {
        this.override = override;
    }

    public void setRefers(List<Refer> refers) {
        this.refers = refers;
    }

    @Override
    public String toString() {
        return "RefersResult{" +
                "override=" + override +
                ", refers=" + refers +
                '}';
    }
}
