/*
 * Hooks the end of every villager tick on the server to give a villager the job of a workstation
 * standing right beside its feet. The tick hook exits early if the stored job site is still
 * adjacent and suits the current profession. Otherwise it scans the four horizontal neighbours,
 * picks a profession, yields to a nearby villager that has the block on its right, and claims the
 * point of interest. It then swaps the brain memories and profession and verifies the result. The
 * static helpers are checks and actions on the villager, its brain and the level's
 * point-of-interest manager.
 */
package it.caldedex.adjacentjobs.mixin;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Villager.class)
public abstract class VillagerWorkstationMixin {
    /**
     * Injected at TAIL, so this runs every tick after the villager's own tick body has finished.
     */
    @Inject(method = "tick()V", at = @At("TAIL"))
    private void adjacentjobs$assignAdjacentWorkstation(CallbackInfo callbackInfo) {
        Villager villager = (Villager) (Object) this;

        // Client-side copies return here, since the POI manager and particle sending need a
        // ServerLevel.
        if (!(villager.level() instanceof ServerLevel level)) {
            return;
        }

        var brain = villager.getBrain();
        var poiManager = level.getPoiManager();
        // Both memories are read once, before the brain is refreshed, and the later releases use
        // these captured values rather than the new brain.
        var jobSiteMemory = brain.getMemory(MemoryModuleType.JOB_SITE);
        var potentialJobSiteMemory = brain.getMemory(MemoryModuleType.POTENTIAL_JOB_SITE);
        var footPos = villager.blockPosition();

        // An adjacent job site that still suits the current profession ends the tick here, so a
        // second workstation beside the villager never replaces it.
        if (hasConfirmedAdjacentJobSite(villager, level, poiManager, jobSiteMemory)) {
            return;
        }

        // Directions are tried in Direction.Plane.HORIZONTAL order, and the first one that ends in
        // a claim or an existing assignment wins.
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            var workstationPos = footPos.relative(direction);
            var poiType = poiManager.getType(workstationPos);

            if (poiType.isEmpty()) {
                continue;
            }

            // The first registered profession whose job site accepts this type is chosen, even if
            // others would too; an experienced villager keeps its own.
            var professionMatch = BuiltInRegistries.VILLAGER_PROFESSION.listElements()
                    .filter(profession -> profession.value().heldJobSite().test(poiType.get()))
                    .filter(profession -> villager.getVillagerXp() == 0 || profession.equals(villager.getVillagerData().profession()))
                    .findFirst();

            if (professionMatch.isEmpty()) {
                continue;
            }

            var profession = professionMatch.get();
            var jobSite = GlobalPos.of(level.dimension(), workstationPos);
            // The same block with the same profession means nothing would change, so the scan
            // stops without touching any memory.
            boolean alreadyAssigned = jobSiteMemory.filter(jobSite::equals).isPresent()
                    && villager.getVillagerData().profession().equals(profession);

            if (alreadyAssigned) {
                return;
            }

            if (hasRightSideCompetitor(level, villager, workstationPos, direction)) {
                continue;
            }

            // A site already held in either memory needs no new ticket. Otherwise take claims a
            // free ticket at exactly workstationPos (radius 0 plus a position predicate), and an
            // empty result means the site is fully taken, so the next direction is tried.
            boolean hasAssignableClaim = jobSiteMemory.filter(jobSite::equals).isPresent()
                    || potentialJobSiteMemory.filter(jobSite::equals).isPresent();

            if (!hasAssignableClaim && poiManager.take(
                    profession.value().heldJobSite(),
                    (candidate, pos) -> pos.equals(workstationPos),
                    workstationPos,
                    0
            ).isEmpty()) {
                continue;
            }

            faceWorkstation(villager, direction);

            // Old claims are freed only after the new one is secured, and the potential site is
            // released only when it differs from the job site, so the same ticket is not released
            // twice.
            jobSiteMemory.ifPresent(previous -> releaseReplacedClaim(poiManager, level.dimension(), previous, jobSite));
            potentialJobSiteMemory.filter(previous -> jobSiteMemory.filter(previous::equals).isEmpty())
                    .ifPresent(previous -> releaseReplacedClaim(poiManager, level.dimension(), previous, jobSite));
            // Clears the pending walk target along with the potential site, so no stale
            // destination remains.
            brain.eraseMemory(MemoryModuleType.POTENTIAL_JOB_SITE);
            brain.eraseMemory(MemoryModuleType.WALK_TARGET);
            brain.setMemory(MemoryModuleType.JOB_SITE, jobSite);

            // The profession is set first, so refreshBrain runs with the new profession already in
            // place.
            villager.setVillagerData(villager.getVillagerData().withProfession(profession));
            villager.refreshBrain(level);
            // Refreshing the brain replaces it, so the job site memories are set again on the new one.
            var refreshedBrain = villager.getBrain();
            refreshedBrain.eraseMemory(MemoryModuleType.POTENTIAL_JOB_SITE);
            refreshedBrain.eraseMemory(MemoryModuleType.WALK_TARGET);
            refreshedBrain.setMemory(MemoryModuleType.JOB_SITE, jobSite);

            // A failed check returns without particles and leaves the changes made above in place.
            if (!isConfirmedAssignment(villager, refreshedBrain, level, poiManager, jobSite, profession)) {
                return;
            }

            // Five particles centred on top of the workstation block, spread 0.3/0.4/0.3, with
            // zero speed.
            level.sendParticles(
                    ParticleTypes.HAPPY_VILLAGER,
                    workstationPos.getX() + 0.5,
                    workstationPos.getY() + 1.0,
                    workstationPos.getZ() + 0.5,
                    5,
                    0.3,
                    0.4,
                    0.3,
                    0.0
            );
            return;
        }
    }

    private static boolean hasConfirmedAdjacentJobSite(
            Villager villager,
            ServerLevel level,
            PoiManager poiManager,
            Optional<GlobalPos> jobSite
    ) {
        // Each step empties the Optional on failure: a missing memory, another dimension, a site
        // not beside the feet, or no POI there all give false.
        return jobSite
                .filter(site -> site.dimension().equals(level.dimension()))
                .filter(site -> isAdjacentToFeet(villager.blockPosition(), site.pos()))
                .flatMap(site -> poiManager.getType(site.pos()))
                .map(type -> villager.getVillagerData().profession().value().heldJobSite().test(type))
                .orElse(false);
    }

    private static boolean isConfirmedAssignment(
            Villager villager,
            Brain<Villager> brain,
            ServerLevel level,
            PoiManager poiManager,
            GlobalPos jobSite,
            Holder.Reference<VillagerProfession> profession
    ) {
        // Re-reads every piece after the refresh: the profession, the JOB_SITE memory on the given
        // brain, a matching POI at the site, and the dimension.
        return villager.getVillagerData().profession().equals(profession)
                && brain.getMemory(MemoryModuleType.JOB_SITE).filter(jobSite::equals).isPresent()
                && poiManager.getType(jobSite.pos()).filter(profession.value().heldJobSite()::test).isPresent()
                && jobSite.dimension().equals(level.dimension());
    }

    // Another nearby villager whose right-hand block is this workstation takes precedence over it.
    private static boolean hasRightSideCompetitor(
            ServerLevel level,
            Villager villager,
            BlockPos workstationPos,
            Direction direction
    ) {
        // A workstation on this villager's own right side is its by right, so no search is made;
        // for example, a villager facing north has east on its right.
        if (direction == villager.getDirection().getClockWise()) {
            return false;
        }

        // Only villagers whose boxes meet this villager's box, grown by 2 blocks each way, are
        // considered.
        var villagersNearby = level.getEntitiesOfClass(
                Villager.class,
                villager.getBoundingBox().inflate(2.0)
        );

        return villagersNearby.stream()
                .anyMatch(other -> other != villager
                        && workstationPos.equals(other.blockPosition().relative(other.getDirection().getClockWise())));
    }

    private static void releaseReplacedClaim(
            PoiManager poiManager,
            ResourceKey<Level> dimension,
            GlobalPos previous,
            GlobalPos target
    ) {
        // Skips the new target itself, sites in another dimension, and positions whose POI has
        // gone, so release is only called where a POI is present.
        if (!previous.equals(target)
                && previous.dimension().equals(dimension)
                && poiManager.getType(previous.pos()).isPresent()) {
            poiManager.release(previous.pos());
        }
    }

    /**
     * True only for the four side neighbours at foot height; diagonals, blocks above or below, and
     * the foot block itself return false.
     */
    private static boolean isAdjacentToFeet(BlockPos footPos, BlockPos workstationPos) {
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            if (workstationPos.equals(footPos.relative(direction))) {
                return true;
            }
        }

        return false;
    }

    private static void faceWorkstation(Villager villager, Direction direction) {
        // atan2(-x, z) maps a step to yaw: SOUTH (0,1) gives 0°, EAST (1,0) gives -90°, WEST
        // (-1,0) gives 90°, and NORTH (0,-1) gives 180°.
        float yaw = (float) Math.toDegrees(Math.atan2(-direction.getStepX(), direction.getStepZ()));
        // All three rotations get the same yaw, so the body and head face the block together.
        villager.setYRot(yaw);
        villager.setYBodyRot(yaw);
        villager.setYHeadRot(yaw);
    }
}
