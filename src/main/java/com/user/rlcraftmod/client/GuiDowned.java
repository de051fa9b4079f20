package com.user.rlcraftmod.client;

import com.user.rlcraftmod.EventConfig;
import com.user.rlcraftmod.PlayerStatsUtils;
import com.user.rlcraftmod.capability.IPlayerAchievementData;
import com.user.rlcraftmod.network.handler.NetworkHandler;
import com.user.rlcraftmod.network.packet.GiveUpPacket;

import java.io.IOException;

import javax.annotation.Nonnull;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.input.Keyboard;

/**
 * Full-screen overlay shown while the player is downed. It shows the remaining revive time and
 * offers only a Give Up button.
 */
public class GuiDowned extends GuiScreen {

    /** Whether this screen loaded the blur, so closing stops only a shader it started. */
    private boolean blurStarted;

    @Override
    public void func_73866_w_() {
        this.field_146292_n.clear();
        
        // Nút Chết luôn
        this.field_146292_n.add(new GuiButton(0, this.field_146294_l / 2 - 100, this.field_146295_m / 2 + 20, "Give Up (Chết luôn)"));
        
        // Hiệu ứng Blur - chỉ gọi nếu chưa có
        if (this.field_146297_k.field_71460_t != null && this.field_146297_k.field_71460_t.func_147706_e() == null) {
            try {
                this.field_146297_k.field_71460_t.func_175069_a(new ResourceLocation("shaders/post/blur.json"));
                blurStarted = true;
            } catch (Exception e) {
                // Ignore if blur shader fails
            }
        }
    }

    @Override
    public void func_146281_b() {
        if (blurStarted) this.field_146297_k.field_71460_t.func_181022_b();
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        // Rung màn hình nhẹ để tạo cảm giác đang hấp hối
        float shakeIntensity = 2.0f;
        // A new random offset is picked every frame, at most 1 pixel either way (±0.5 × 2).
        float offsetX = (float) ((Math.random() - 0.5) * shakeIntensity);
        float offsetY = (float) ((Math.random() - 0.5) * shakeIntensity);

        IPlayerAchievementData data = PlayerStatsUtils.getAchievementData(this.field_146297_k.field_71439_g);
        float progress = 0.0f;
        
        if (data != null) {
            // Converts seconds to ticks at 20 per second, so 30 s gives 600 ticks. A zero or
            // negative setting leaves progress at 0 and avoids dividing by zero.
            int totalTicks = EventConfig.partyReviveSeconds * 20;
            if (totalTicks > 0) {
                // Progress runs from 0 when knocked down to 1 when no ticks remain. For example,
                // 150 of 600 ticks left gives 0.75.
                progress = 1.0f - (float) data.getDownedTicksLeft() / totalTicks;
            }
        }
        
        // Đảm bảo progress trong khoảng [0, 1]
        progress = Math.min(1.0f, Math.max(0.0f, progress));
        float remainingRatio = 1.0f - progress;

        // Lớp phủ đỏ (dịch theo độ rung)
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(offsetX, offsetY, 0);
        
        this.func_73733_a(0, 0, this.field_146294_l, this.field_146295_m, 0x50FF0000, 0x90FF0000);
        
        // Màn hình tối dần theo thời gian bị hạ gục
        int blackAlpha = (int) (progress * 220.0f);
        // Alpha sits in the top byte of the ARGB colour. Full progress gives 220, so the screen
        // never turns fully opaque black.
        this.func_73734_a(0, 0, this.field_146294_l, this.field_146295_m, blackAlpha << 24);

        // Hiệu ứng nhấp nháy đỏ khi sắp chết (dưới 20%)
        if (remainingRatio <= 0.2f) {
            // Maps the sine of time in tenths of a second to 0..1. One pulse lasts about 628 ms
            // (2π × 100), and flashAlpha peaks at 100.
            float pulse = (float) (Math.sin(System.currentTimeMillis() / 100.0) * 0.5 + 0.5);
            int flashAlpha = (int) (pulse * 100.0f);
            this.func_73734_a(0, 0, this.field_146294_l, this.field_146295_m, (flashAlpha << 24) | 0xFF0000);
        }

        GlStateManager.func_179121_F();

        // Hiển thị text cảnh báo
        this.func_73732_a(this.field_146289_q, "BẠN ĐÃ BỊ HẠ GỤC", this.field_146294_l / 2, this.field_146295_m / 2 - 30, 0xFFFFFF);
        this.func_73732_a(this.field_146289_q, "Đợi đồng đội cứu hoặc chọn chết luôn...", this.field_146294_l / 2, this.field_146295_m / 2 - 10, 0xCCCCCC);
        
        // Thanh thời gian còn lại
        if (data != null) {
            int barWidth = 160;
            int barHeight = 4;
            int bx = this.field_146294_l / 2 - barWidth / 2;
            int by = this.field_146295_m / 2 + 5;
            
            // Viền thanh bar
            this.func_73734_a(bx - 1, by - 1, bx + barWidth + 1, by + barHeight + 1, 0xFF000000);
            // Nền
            this.func_73734_a(bx, by, bx + barWidth, by + barHeight, 0xFF333333);
            // Thanh tiến trình (xanh -> vàng -> đỏ)
            int barColor = remainingRatio > 0.5f ? 0xFF55FF55 : (remainingRatio > 0.2f ? 0xFFFFFF55 : 0xFFFF5555);
            // The fill shrinks with the remaining time. At a ratio of 0.25 it is 40 of 160 pixels
            // wide and yellow, since yellow covers ratios above 0.2 up to 0.5.
            this.func_73734_a(bx, by, bx + (int)(barWidth * remainingRatio), by + barHeight, barColor);
        }

        // The superclass call comes last, so the button is drawn on top of the overlays.
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    @Override
    protected void func_146284_a(@Nonnull GuiButton button) throws IOException {
        // Id 0 is the Give Up button added when the screen is initialised.
        if (button.field_146127_k == 0) {
            // Chết luôn
            NetworkHandler.NETWORK.sendToServer(new GiveUpPacket());
            this.field_146297_k.func_147108_a(null);
        }
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (keyCode == Keyboard.KEY_ESCAPE) return; // Vô hiệu hóa ESC
        super.func_73869_a(typedChar, keyCode);
    }
}
