// Stand-in for Android-PickerView (not served by Maven Central): item shown by an options picker.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
