package com.oblera.toomanytask;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class TodoScreen extends Screen
{
    private static final int GUI_WIDTH = 256;
    private static final int GUI_HEIGHT = 200;
    /**
     * Row pitch in pixels; drawing, hit testing and scrollbar geometry all use it with the list
     * top at guiTop + 55, so these must change together.
     */
    private static final int ITEM_HEIGHT = 20;
    private static final int SCROLLBAR_WIDTH = 6;

    private int guiLeft;
    private int guiTop;

    private EditBox addTodoBox;
    private Button addButton;
    private Button clearCompletedButton;

    /**
     * Local copy that is refilled after each change; its indexes match the rows on screen once the
     * scroll offset is subtracted.
     */
    private List<TodoItem> todos;
    /**
     * Index of the first row shown, kept between 0 and size minus maxVisibleItems.
     */
    private int scrollOffset = 0;
    /**
     * Id of the row being edited, or null; while it is set, left clicks on row text do not toggle.
     */
    private UUID editingTodoId = null;
    /**
     * Created lazily by renderTodoItems and never added as a widget, so charTyped and keyPressed
     * forward input to it by hand.
     */
    private EditBox editingBox;

    private int maxVisibleItems;

    public TodoScreen()
    {
        super(Component.translatable("gui.toomanytasks.todo_title"));
        this.todos = new ArrayList<>();
    }

    @Override
    protected void init()
    {
        super.init();

        // Calculate GUI position
        this.guiLeft = (this.width - GUI_WIDTH) / 2;
        this.guiTop = (this.height - GUI_HEIGHT) / 2;
        // Five 20-pixel rows starting at +55 end at +155, above the bottom buttons at +170.
        this.maxVisibleItems = 5;

        // Add new todo text box
        this.addTodoBox = new EditBox(this.font, guiLeft + 10, guiTop + 25, 176, 20, Component.empty());
        this.addTodoBox.setMaxLength(100);
        this.addTodoBox.setValue("");

        // Add todo button
        this.addButton = Button.builder(
            Component.translatable("gui.toomanytasks.add"),
            button -> {
                String text = addTodoBox.getValue().trim();
                // Blank or whitespace-only input is ignored, and the box keeps its contents.
                if (!text.isEmpty()) {
                    addTodo(text);
                    addTodoBox.setValue("");
                }
            }
        ).bounds(guiLeft + GUI_WIDTH - 65, guiTop + 25, 55, 20).build();

        // Clear completed button
        this.clearCompletedButton = Button.builder(
            Component.translatable("gui.toomanytasks.clear_completed"),
            button -> clearCompleted()
        ).bounds(guiLeft + 10, guiTop + GUI_HEIGHT - 30, 100, 20).build();

        this.addRenderableWidget(addTodoBox);
        this.addRenderableWidget(addButton);
        this.addRenderableWidget(clearCompletedButton);

        // Load todos
        loadTodos();
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick)
    {
        // Don't render the default background - we'll do our own
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks)
    {
        // Draw border around the GUI
        guiGraphics.fill(guiLeft, guiTop, guiLeft + GUI_WIDTH, guiTop + GUI_HEIGHT, 0x88000000);
        guiGraphics.fill(guiLeft + 1, guiTop + 1, guiLeft + GUI_WIDTH - 1, guiTop + GUI_HEIGHT - 1, 0xFF222222);

        // Title
        guiGraphics.drawCenteredString(this.font, this.title, guiLeft + GUI_WIDTH / 2, guiTop + 5, 0xFFFFFF);

        // Render todo items
        renderTodoItems(guiGraphics, mouseX, mouseY);

        // Render scrollbar if needed
        if (todos.size() > maxVisibleItems) {
            renderScrollbar(guiGraphics);
        }

        // Render completion stats
        String stats = String.format("%d/%d completed", getCompletedCount(), todos.size());
        guiGraphics.drawString(this.font, stats, guiLeft + GUI_WIDTH - 80, guiTop + GUI_HEIGHT - 20, 0x888888);

        // Render widgets on top
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
    }

    private void renderTodoItems(GuiGraphics guiGraphics, int mouseX, int mouseY)
    {
        int startY = guiTop + 55;
        // endIndex is capped at the list size, so the last page can show fewer than five rows.
        int endIndex = Math.min(scrollOffset + maxVisibleItems, todos.size());

        for (int i = scrollOffset; i < endIndex; i++) {
            TodoItem todo = todos.get(i);
            int y = startY + (i - scrollOffset) * ITEM_HEIGHT;

            // Handle editing mode
            if (editingTodoId != null && editingTodoId.equals(todo.getId())) {
                // Built once at this row's position, so focus and typed text persist across
                // frames; setting editingBox to null forces a new box with the item's current
                // text.
                if (editingBox == null) {
                    editingBox = new EditBox(this.font, guiLeft + 30, y, 186, 16, Component.empty());
                    editingBox.setValue(todo.getText());
                    editingBox.setMaxLength(100);
                    editingBox.setFocused(true);
                }
                editingBox.render(guiGraphics, mouseX, mouseY, 0f);
            } else {
                // Render todo item - truncate long text
                String displayText = todo.getText();
                int availableWidth = 201; // Width available for text
                String prefix = todo.isCompleted() ? "☑ " : "☐ ";

                // Truncate text if too long
                while (this.font.width(prefix + displayText) > availableWidth && displayText.length() > 3) {
                    displayText = displayText.substring(0, displayText.length() - 1);
                }

                // Add ellipsis if text was truncated
                if (!displayText.equals(todo.getText()) && displayText.length() > 3) {
                    // Swaps the last three remaining characters for "...", so text cut to "Gather
                    // wood an" shows as "Gather wood...".
                    displayText = displayText.substring(0, displayText.length() - 3) + "...";
                }

                int textColor = todo.isCompleted() ? 0x888888 : 0xFFFFFF;
                guiGraphics.drawString(this.font, prefix + displayText, guiLeft + 10, y + 2, textColor);

                // Delete "X" button
                guiGraphics.drawString(this.font, "×", guiLeft + GUI_WIDTH - 25, y + 2, 0xFF0000);
            }
        }
    }

    private void renderScrollbar(GuiGraphics guiGraphics)
    {
        int scrollbarX = guiLeft + GUI_WIDTH - SCROLLBAR_WIDTH - 8;
        int scrollbarY = guiTop + 55;
        int scrollbarHeight = maxVisibleItems * ITEM_HEIGHT;

        // Don't let scrollbar go past the bottom border
        int maxScrollbarY = guiTop + GUI_HEIGHT - 30;
        // With the current constants, 55 + 100 = 155 stays above 170, so this clamp only matters
        // if more rows are shown.
        if (scrollbarY + scrollbarHeight > maxScrollbarY) {
            scrollbarHeight = maxScrollbarY - scrollbarY;
        }

        // Scrollbar background
        guiGraphics.fill(scrollbarX, scrollbarY, scrollbarX + SCROLLBAR_WIDTH, scrollbarY + scrollbarHeight, 0x88000000);

        // Scrollbar thumb
        int maxScroll = Math.max(1, todos.size() - maxVisibleItems);
        int thumbHeight = Math.max(10, (maxVisibleItems * scrollbarHeight) / todos.size());
        // For 8 items: thumb = max(10, 500 / 8) = 62, maxScroll = 3; at offset 3, thumbY = top + 3
        // * 38 / 3 = top + 38, so the thumb ends at the bottom of the track.
        int thumbY = scrollbarY + (scrollOffset * (scrollbarHeight - thumbHeight)) / maxScroll;

        guiGraphics.fill(scrollbarX, thumbY, scrollbarX + SCROLLBAR_WIDTH, thumbY + thumbHeight, 0x88FFFFFF);

        // Scrollbar border
        guiGraphics.fill(scrollbarX, scrollbarY, scrollbarX + 1, scrollbarY + scrollbarHeight, 0x88FFFFFF);
        guiGraphics.fill(scrollbarX + SCROLLBAR_WIDTH - 1, scrollbarY, scrollbarX + SCROLLBAR_WIDTH, scrollbarY + scrollbarHeight, 0x88FFFFFF);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button)
    {
        // Widgets, meaning the text box and the two buttons, get the click first.
        if (super.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }

        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            // Check scrollbar click
            if (todos.size() > maxVisibleItems) {
                int scrollbarX = guiLeft + GUI_WIDTH - SCROLLBAR_WIDTH - 8;
                int scrollbarY = guiTop + 55;
                int scrollbarHeight = maxVisibleItems * ITEM_HEIGHT;

                // Don't let scrollbar go past the bottom border
                int maxScrollbarY = guiTop + GUI_HEIGHT - 30;
                if (scrollbarY + scrollbarHeight > maxScrollbarY) {
                    scrollbarHeight = maxScrollbarY - scrollbarY;
                }

                if (mouseX >= scrollbarX && mouseX <= scrollbarX + SCROLLBAR_WIDTH &&
                    mouseY >= scrollbarY && mouseY <= scrollbarY + scrollbarHeight) {

                    // Calculate scroll position based on click position
                    double clickRatio = (mouseY - scrollbarY) / scrollbarHeight;
                    int maxScroll = todos.size() - maxVisibleItems;
                    scrollOffset = (int) (clickRatio * maxScroll);
                    scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset));
                    return true;
                }
            }

            // Check todo item clicks
            int startY = guiTop + 55;
            int endIndex = Math.min(scrollOffset + maxVisibleItems, todos.size());

            for (int i = scrollOffset; i < endIndex; i++) {
                TodoItem todo = todos.get(i);
                int y = startY + (i - scrollOffset) * ITEM_HEIGHT;

                // Both bounds are inclusive, so a point on the line between two rows matches the
                // upper row first.
                if (mouseY >= y && mouseY <= y + ITEM_HEIGHT) {
                    // Check if clicked on the item text area
                    if (mouseX >= guiLeft + 10 && mouseX <= guiLeft + GUI_WIDTH - 35) {
                        if (editingTodoId == null) {
                            toggleTodo(todo.getId());
                        }
                    }
                    // Check if clicked on "×" delete button
                    else if (mouseX >= guiLeft + GUI_WIDTH - 30 && mouseX <= guiLeft + GUI_WIDTH - 15) {
                        removeTodo(todo.getId());
                    }
                    return true;
                }
            }
        }

        // Right click on a row's text edits that row
        int row = (int) Math.floor((mouseY - guiTop - 55) / ITEM_HEIGHT);
        // Accepts only rows actually shown; for example, 7 items at offset 3 allow min(5, 4) = 4
        // rows.
        if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT && row >= 0 && row < Math.min(maxVisibleItems, todos.size() - scrollOffset)
            && mouseX >= guiLeft + 10 && mouseX <= guiLeft + GUI_WIDTH - 35) {
            editingTodoId = todos.get(scrollOffset + row).getId();
            // Cleared so that renderTodoItems builds a box at the new row, holding that row's
            // text.
            editingBox = null;
            return true;
        }

        return false;
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers)
    {
        if (editingBox != null && editingBox.isFocused()) {
            // Input goes to the edit box only while it has focus.
            return editingBox.charTyped(codePoint, modifiers);
        }
        return super.charTyped(codePoint, modifiers);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers)
    {
        if (editingBox != null && editingBox.isFocused()) {
            // Handled before super, so Escape ends the edit without saving and the screen stays
            // open.
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) { // Cancel the edit
                editingTodoId = null;
                editingBox = null;
                return true;
            } else if (keyCode == GLFW.GLFW_KEY_ENTER) {
                if (editingTodoId != null) {
                    // Stores the trimmed text as it is, including an empty result.
                    updateTodo(editingTodoId, editingBox.getValue().trim());
                    editingTodoId = null;
                    editingBox = null;
                }
                return true;
            }
            // Other keys such as backspace and arrows go to the box, and its result is returned,
            // so the screen's own key handling is skipped during an edit.
            return editingBox.keyPressed(keyCode, scanCode, modifiers);
        }

        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY)
    {
        if (todos.size() > maxVisibleItems) {
            int maxScroll = todos.size() - maxVisibleItems;
            // Scrolling the wheel up gives a positive deltaY and lowers the offset; the cast
            // truncates, so a delta of 0.5 does not scroll.
            scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - (int)deltaY));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, deltaX, deltaY);
    }

    private void loadTodos()
    {
        // Load from client-side storage
        todos.clear();
        // Fills the list in init; the scroll clamp in refreshTodos is not applied here.
        todos.addAll(ClientTodoManager.getInstance().getTodos());
    }

    private void addTodo(String text)
    {
        ClientTodoManager.getInstance().addTodo(text);
        refreshTodos();
    }

    private void removeTodo(UUID id)
    {
        ClientTodoManager.getInstance().removeTodo(id);
        refreshTodos();
    }

    private void toggleTodo(UUID id)
    {
        ClientTodoManager.getInstance().toggleTodo(id);
        refreshTodos();
    }

    private void updateTodo(UUID id, String newText)
    {
        ClientTodoManager.getInstance().updateTodo(id, newText);
        refreshTodos();
    }

    private void clearCompleted()
    {
        ClientTodoManager.getInstance().clearCompleted();
        refreshTodos();
    }

    private int getCompletedCount()
    {
        return ClientTodoManager.getInstance().getCompletedCount();
    }

    public void refreshTodos()
    {
        // Refresh todos from storage
        todos.clear();
        todos.addAll(ClientTodoManager.getInstance().getTodos());

        // Adjust scroll if necessary
        int maxScroll = Math.max(0, todos.size() - maxVisibleItems);
        scrollOffset = Math.min(scrollOffset, maxScroll);
    }

    @Override
    public boolean isPauseScreen()
    {
        // Returning false keeps the game running while the screen is open in singleplayer.
        return false;
    }
}
