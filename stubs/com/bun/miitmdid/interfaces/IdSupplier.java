// Stand-in for the OAID SDK's id supplier (a device service), which no registry serves.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
