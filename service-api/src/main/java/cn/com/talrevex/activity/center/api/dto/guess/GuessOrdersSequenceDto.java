/*
 * Serializable wrapper for one nullable Long id, whose package-private field same-package code can
 * also reach directly.
 */
package cn.com.talrevex.activity.center.api.dto.guess;

import java.io.Serializable;

public class GuessOrdersSequenceDto implements Serializable {

    private static final long serialVersionUID = 2678917798329524651L;

      Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
