// Stand-in for an Insider SDK callback interface (not served by any registry); i_3 hands over an identity response.
package com.useinsider.insider;

import java.io.Serializable;

public interface d1_2 {
    void d(int code, Serializable value);

    void h();

    void i(String value);

    void j();

    default void i_3(String body) {
        Insider.Instance.identityResponses.add(String.valueOf(body));
    }
}
