// Host example (Minecraft, Fabric and Forge are not served here, so this plays the game's part): loads
// the mod the way the chosen loader does, holds a small flat world, and takes typed lines.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;

public final class Host {
    private static final String HINT = "lines: /blockscope ..., key H|J|K|L, tick [n], frame, tp x y z, look [x y z], "
            + "fill x1 y1 z1 x2 y2 z2 stone|bottom_slab|top_slab|plant|water|lava|air, mods, screen, type N text, click LABEL, esc";
    private final boolean fabric;
    private final Minecraft client;
    private final List<Method> modBus = new ArrayList<>(), forgeBus = new ArrayList<>();
    private final List<KeyMapping> keys = new ArrayList<>();
    private CommandDispatcher<?> dispatcher;
    private Object source;
    private ModMenuApi modMenu;

    public Host(String loader, File gameDirectory) throws Exception {
        fabric = loader.equals("fabric");
        if (!fabric && !loader.equals("forge")) throw new IllegalArgumentException("loader: fabric or forge");
        client = fabric ? new class_310(gameDirectory) : new Minecraft(gameDirectory);
        if (fabric) loadFabric(); else loadForge();
        join();
    }

    public static void main(String[] args) throws Exception {
        Host host = new Host(args.length > 0 ? args[0] : "fabric", new File(args.length > 1 ? args[1] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) host.run(line);
    }

    /** Creates the entrypoints that fabric.mod.json names and fires the command registration. */
    private void loadFabric() throws Exception {
        JsonObject entrypoints;
        try (var in = new InputStreamReader(Host.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // Only the client and modmenu entrypoints are created here; Fabric Loader would also run
        // main entrypoints.
        for (JsonElement name : entrypoints.getAsJsonArray("client")) ((ClientModInitializer) create(name.getAsString())).onInitializeClient();
        keys.addAll(KeyBindingHelper.REGISTERED);
        modMenu = (ModMenuApi) create(entrypoints.getAsJsonArray("modmenu").get(0).getAsString());
        CommandDispatcher<FabricClientCommandSource> commands = new CommandDispatcher<>();
        // Passes null as the second argument, where Fabric API passes a CommandBuildContext.
        for (ClientCommandRegistrationCallback callback : ClientCommandRegistrationCallback.EVENT.listeners()) callback.register(commands, null);
        dispatcher = commands;
        source = new FabricClientCommandSource() { };
    }

    /** Finds the @Mod class and the event subscribers beside mods.toml, creates the one and posts to the others. */
    private void loadForge() throws Exception {
        Path root = Path.of(Host.class.getResource("/META-INF/mods.toml").toURI()).getParent().getParent();
        List<Class<?>> mods = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                Class<?> type = Class.forName(name, false, Host.class.getClassLoader());
                if (type.isAnnotationPresent(Mod.class)) mods.add(type);
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                // Only classes under the directory of mods.toml are scanned, and the subscriber's
                // modid is not checked, unlike Forge.
                if (subscriber == null || !List.of(subscriber.value()).contains(Dist.CLIENT)) continue;
                for (Method method : type.getMethods()) {
                    if (method.isAnnotationPresent(SubscribeEvent.class)) {
                        (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : forgeBus).add(method);
                    }
                }
            }
        }
        for (Class<?> mod : mods) mod.getConstructor().newInstance();
        RegisterKeyMappingsEvent keyEvent = new RegisterKeyMappingsEvent();
        post(modBus, keyEvent);
        keys.addAll(keyEvent.keys);
        CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
        post(forgeBus, new RegisterClientCommandsEvent(commands));
        dispatcher = commands;
        source = new CommandSourceStack();
    }

    private static Object create(String className) throws Exception {
        return Class.forName(className).getConstructor().newInstance();
    }

    private static void post(List<Method> bus, Object event) {
        for (Method method : bus) {
            if (!method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                // Handlers are matched by parameter type alone; Forge's bus also applies
                // priorities and cancellation, which this loop ignores.
                method.invoke(null, event);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e.getCause());
            }
        }
    }

    /** Enters a new flat world with no screen open; a world already open is left first, with one tick in between. */
    public void join() {
        client.makeCurrent();
        if (client.f_91073_ != null) {
            client.setLevel(null);
            client.f_91074_ = null;
            tick();
        }
        ClientLevel level = new ClientLevel();
        for (int chunkX = -8; chunkX <= 8; chunkX++) {
            for (int chunkZ = -8; chunkZ <= 8; chunkZ++) level.load(chunkX, chunkZ);
        }
        fill(level, -128, -64, -128, 143, 63, 143, BlockState.KINDS.get("stone"));
        client.setLevel(level);
        client.f_91074_ = new LocalPlayer(.5, 64, .5);
        client.f_91077_ = null;
        client.m_91152_(null);
    }

    private static void fill(ClientLevel level, int x1, int y1, int z1, int x2, int y2, int z2, BlockState state) {
        for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++) {
            for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++) {
                for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) level.set(x, y, z, state);
            }
        }
    }

    public void tick() {
        if (fabric) {
            if (client.f_91073_ != null) client.f_91073_.tick();
            for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) listener.onEndTick((class_310) client);
        } else {
            post(forgeBus, new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            if (client.f_91073_ != null) client.f_91073_.tick();
            post(forgeBus, new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
    }

    /** Renders one frame from the player's eyes and prints each box drawn in world coordinates. */
    private void frame() {
        LocalPlayer player = client.f_91074_;
        Vec3 eyes = new Vec3(player.x, player.y + 1.62, player.z);
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.drawn.clear();
        PoseStack pose = new PoseStack();
        if (fabric) {
            // Only AFTER_TRANSLUCENT listeners run per frame here; Fabric fires its other world
            // render events too.
            for (WorldRenderEvents.AfterTranslucent listener : WorldRenderEvents.AFTER_TRANSLUCENT.listeners()) {
                listener.afterTranslucent(new WorldRenderContext(pose, new class_4184(eyes), new Frustum()));
            }
        } else {
            for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
                post(forgeBus, new RenderLevelStageEvent(stage, pose, new Camera(eyes), new Frustum()));
            }
        }
        for (double[] b : buffer.drawn) {
            int rgb = (int) Math.round(b[6] * 255) << 16 | (int) Math.round(b[7] * 255) << 8 | (int) Math.round(b[8] * 255);
            System.out.printf(Locale.ROOT, "box %.3f %.3f %.3f to %.3f %.3f %.3f %06X %.2f%n", b[0] + eyes.f_82479_,
                    b[1] + eyes.f_82480_, b[2] + eyes.f_82481_, b[3] + eyes.f_82479_, b[4] + eyes.f_82480_, b[5] + eyes.f_82481_, rgb, b[9]);
        }
        System.out.println(buffer.drawn.size() + " boxes");
    }

    private void openConfig() {
        client.m_91152_(fabric ? modMenu.getModConfigScreenFactory().create(client.screen)
                : ModLoadingContext.get().extension(ConfigScreenHandler.ConfigScreenFactory.class).screenFunction().apply(client, client.screen));
    }

    private void printScreen() {
        if (client.screen == null) {
            System.out.println("no screen open");
            return;
        }
        System.out.println("screen: " + client.screen.getTitle().getString());
        int field = 0;
        for (AbstractWidget widget : client.screen.widgets) {
            if (widget instanceof EditBox box) System.out.println("field " + ++field + ": " + box.m_94155_());
            else System.out.println("button: " + widget.getMessage().getString());
        }
        GuiGraphics graphics = new GuiGraphics();
        client.screen.m_88315_(graphics, 0, 0, 0);
        for (String text : graphics.text) System.out.println("text: " + text);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void run(String line) {
        client.makeCurrent();
        String[] w = line.trim().split(" +");
        if (client.screen == null && List.of("type", "click", "esc").contains(w[0])) {
            System.out.println("no screen open");
            return;
        }
        try {
            switch (w[0]) {
                case "key" -> {
                    for (KeyMapping key : keys) key.press(Character.toUpperCase(w[1].charAt(0)));
                    tick();
                }
                case "tick" -> {
                    for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) tick();
                }
                case "frame" -> frame();
                case "tp" -> {
                    client.f_91074_.x = Double.parseDouble(w[1]);
                    client.f_91074_.y = Double.parseDouble(w[2]);
                    client.f_91074_.z = Double.parseDouble(w[3]);
                }
                case "look" -> client.f_91077_ = w.length < 4 ? null
                        : new BlockHitResult(new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])));
                case "fill" -> {
                    BlockState state = BlockState.KINDS.get(w[7]);
                    if (state == null) throw new IllegalArgumentException();
                    fill(client.f_91073_, Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]),
                            Integer.parseInt(w[4]), Integer.parseInt(w[5]), Integer.parseInt(w[6]), state);
                }
                case "mods" -> openConfig();
                case "screen" -> printScreen();
                case "type" -> fields().get(Integer.parseInt(w[1]) - 1).m_94144_(line.trim().replaceFirst("^type +\\S+ ?", ""));
                case "click" -> {
                    String label = line.trim().substring(5).trim();
                    client.screen.widgets.stream().filter(b -> b instanceof Button && b.getMessage().getString().startsWith(label))
                            .map(Button.class::cast).findFirst().orElseThrow(IllegalArgumentException::new).press();
                }
                case "esc" -> client.screen.m_7379_();
                default -> {
                    if (!line.startsWith("/")) throw new IllegalArgumentException();
                    ((CommandDispatcher) dispatcher).execute(line.substring(1), source);
                }
            }
        } catch (CommandSyntaxException e) {
            System.out.println("[error] " + e.getMessage());
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            System.out.println(HINT);
        }
    }

    private List<EditBox> fields() {
        return client.screen.widgets.stream().filter(EditBox.class::isInstance).map(EditBox.class::cast).toList();
    }
}
