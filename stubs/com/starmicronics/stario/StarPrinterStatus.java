// Stand-in for the Star Micronics StarIO SDK (com.starmicronics.stario, not served): a printer's status.
package com.starmicronics.stario;

public class StarPrinterStatus {
    public boolean offline;
    public boolean coverOpen;
    public boolean receiptPaperEmpty;
}
