// Stand-in for the Insider SDK's user identifiers (not served by any registry): a data holder.
package com.useinsider.insider;

public class InsiderIdentifiers {
}
