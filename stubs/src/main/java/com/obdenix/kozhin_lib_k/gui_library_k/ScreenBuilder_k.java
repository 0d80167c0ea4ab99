// Replacement for the maker's library kozhin_lib_k (ScreenBuilder_k): a scrollable settings page of text lines and editable rows.
package com.obdenix.kozhin_lib_k.gui_library_k;

import com.obdenix.kozhin_lib_k.data_library_k.ScreenData_k;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public class ScreenBuilder_k extends Screen {
    private static final int ROW_HEIGHT = 24, LINE_HEIGHT = 11, WIDGET_WIDTH = 120, WIDGET_HEIGHT = 20, SCROLL_STEP = 20;

    public ScreenData_k data;
    public int scroll_index;
    // Content y of the next element, already shifted by -scroll; the subclasses sum contentHeight from it.
    public int yPos;
    public int contentHeight;
    // Screen y where the page starts (below the tab bar when TabsScreen_k hosts it).
    int top;

    private record Line(String text, int x, int y, int color) {}
    private record Row(String label, int y, AbstractWidget widget, Component tooltip) {}

    private final List<Line> lines = new ArrayList<>();
    private final List<Row> rows = new ArrayList<>();

    public ScreenBuilder_k(MutableComponent title, Screen parent, ScreenData_k data) {
        super(title);
        this.data = data;
    }

    @Override
    protected void m_7856_() {
        m_232761_();
    }

    private double scroll() {
        return data != null && data.scroll_data != null && scroll_index >= 0 && scroll_index < data.scroll_data.length
                ? data.scroll_data[scroll_index] : 0;
    }

    private int left() { return f_96543_ / 2 - 200; }

    private int widgetX() { return f_96543_ / 2 + 60; }

    private boolean visible(int y, int h) { return y >= 0 && top + y + h <= f_96544_; }

    // Starts a fresh layout; the widgets were cleared by init (see m_6050_).
    protected void resetUI() {
        lines.clear();
        rows.clear();
        contentHeight = 0;
        yPos = 5 - (int) scroll();
    }

    public void addTitleInfoMessage(Component message) {
        addWrapped(message.getString(), 0xFFFFFF);
        yPos += 6;
    }

    public void addTitleMessage(String title) {
        yPos += 6;
        lines.add(new Line(title, left(), yPos, 0xFFFF55));
        yPos += LINE_HEIGHT + 3;
    }

    public void addInfoMessage(Component message) {
        addWrapped(message.getString(), 0xAAAAAA);
        yPos += 3;
    }

    private void addWrapped(String text, int color) {
        int max = widgetX() + WIDGET_WIDTH - left();
        StringBuilder line = new StringBuilder();
        for (String word : text.split(" ")) {
            String next = line.length() == 0 ? word : line + " " + word;
            if (line.length() > 0 && f_96547_.m_92852_(Component.m_237113_(next)) > max) {
                lines.add(new Line(line.toString(), left(), yPos, color));
                yPos += LINE_HEIGHT;
                line = new StringBuilder(word);
            } else {
                line = new StringBuilder(next);
            }
        }
        lines.add(new Line(line.toString(), left(), yPos, color));
        yPos += LINE_HEIGHT;
    }

    public void buildBooleanRow(String label, Supplier<Boolean> getter, Consumer<Boolean> setter, Component tooltip) {
        Button button = Button.m_253074_(onOff(getter.get()), b -> {
                    setter.accept(!getter.get());
                    b.m_93666_(onOff(getter.get()));
                })
                .m_252987_(widgetX(), top + yPos, WIDGET_WIDTH, WIDGET_HEIGHT).m_253136_();
        addRow(label, button, tooltip);
    }

    private static Component onOff(Boolean value) {
        return Component.m_237113_(Boolean.TRUE.equals(value) ? "ON" : "OFF");
    }

    public void buildIntRow(String label, Supplier<Integer> getter, Consumer<Integer> setter, Component tooltip) {
        buildNumberRow(label, getter, setter, tooltip, s -> (int) parseWhole(s, true));
    }

    public void buildLongRow(String label, Supplier<Long> getter, Consumer<Long> setter, Component tooltip) {
        buildNumberRow(label, getter, setter, tooltip, s -> parseWhole(s, false));
    }

    public void buildFloatRow(String label, Supplier<Float> getter, Consumer<Float> setter, Component tooltip) {
        buildNumberRow(label, getter, setter, tooltip, Float::parseFloat);
    }

    public void buildDoubleRow(String label, Supplier<Double> getter, Consumer<Double> setter, Component tooltip) {
        buildNumberRow(label, getter, setter, tooltip, Double::parseDouble);
    }

    // Decimal; throws when the text does not parse or does not fit.
    private static long parseWhole(String s, boolean asInt) {
        String t = s.trim();
        return asInt ? Integer.parseInt(t) : Long.parseLong(t);
    }

    private <T> void buildNumberRow(String label, Supplier<T> getter, Consumer<T> setter, Component tooltip, Function<String, T> parser) {
        EditBox box = new EditBox(f_96547_, widgetX(), top + yPos, WIDGET_WIDTH, WIDGET_HEIGHT, Component.m_237113_(label));
        box.m_94199_(64);
        box.m_94144_(String.valueOf(getter.get()));
        box.m_94151_(text -> {
            try {
                setter.accept(parser.apply(text));
            } catch (RuntimeException ignored) {
                // not a number (yet), or out of the setting's range: keep the old value
            }
        });
        addRow(label, box, tooltip);
    }

    private void addRow(String label, AbstractWidget widget, Component tooltip) {
        widget.f_93624_ = visible(yPos, WIDGET_HEIGHT);
        m_142416_(widget);
        rows.add(new Row(label, yPos, widget, tooltip));
        yPos += ROW_HEIGHT;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (data == null || data.scroll_data == null || scroll_index < 0 || scroll_index >= data.scroll_data.length) return false;
        int max = Math.max(0, contentHeight - (f_96544_ - top));
        double next = Math.max(0, Math.min(max, data.scroll_data[scroll_index] - delta * SCROLL_STEP));
        if (next != data.scroll_data[scroll_index]) {
            data.scroll_data[scroll_index] = next;
            // init clears the widgets and calls m_7856_, which rebuilds the page through m_232761_.
            init(f_96541_, f_96543_, f_96544_);
        }
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        for (Line line : lines) {
            if (visible(line.y, 9)) g.m_280488_(f_96547_, line.text, line.x, top + line.y, line.color);
        }
        for (Row row : rows) {
            if (row.widget.f_93624_) g.m_280488_(f_96547_, row.label, left(), top + row.y + 6, 0xFFFFFF);
        }
        super.m_88315_(g, mouseX, mouseY, partialTick);
        for (Row row : rows) {
            int y = top + row.y;
            if (row.tooltip != null && row.widget.f_93624_ && mouseY >= y && mouseY < y + WIDGET_HEIGHT
                    && mouseX >= left() && mouseX < widgetX() + WIDGET_WIDTH) {
                g.m_280488_(f_96547_, row.tooltip.getString(), mouseX + 12, mouseY - 12, 0xFFFFFF);
            }
        }
    }
}
