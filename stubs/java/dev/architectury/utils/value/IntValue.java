// Stand-in for Architectury API's dev.architectury.utils.value.IntValue: a settable int.
package dev.architectury.utils.value;

public interface IntValue {
    int getAsInt();

    void accept(int value);
}
