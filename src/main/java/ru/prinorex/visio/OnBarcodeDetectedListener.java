/*
 * Receives the ML Kit barcodes that a detection found.
 */
package ru.prinorex.visio;

import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.List;

public interface OnBarcodeDetectedListener {

    void onDetected(List<Barcode> barcodes);
}
